// Stands in for the PlugPDF SDK's AnnotToolSelect (text selection tool).
package com.epapyrus.plugpdf.core.annotation.tool;

import android.graphics.RectF;

import java.util.List;

public class AnnotToolSelect extends BaseAnnotTool {
    public interface TextSelectListener {
        boolean onSelectedText(List<RectF> rects, String text);
    }
}
