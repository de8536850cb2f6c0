// Stands in for the PlugPDF SDK's BaseGestureProcessor (gesture modes of the ReaderView).
package com.epapyrus.plugpdf.core.gesture;

public class BaseGestureProcessor {
    public enum GestureType { VIEW, EDIT }
}
