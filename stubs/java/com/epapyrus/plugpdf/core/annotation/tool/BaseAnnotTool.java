// Stands in for the PlugPDF SDK's BaseAnnotTool (annotation tools of the ReaderView).
package com.epapyrus.plugpdf.core.annotation.tool;

public class BaseAnnotTool {
    public enum AnnotToolType { TEXT_SELECT, HIGHLIGHT, UNDERLINE, STRIKEOUT, INK, NOTE }
}
