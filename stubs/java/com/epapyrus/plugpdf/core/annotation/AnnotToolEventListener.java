// Stands in for the PlugPDF SDK's AnnotToolEventListener (annotation tool events).
package com.epapyrus.plugpdf.core.annotation;

import com.epapyrus.plugpdf.core.annotation.tool.BaseAnnotTool;

public interface AnnotToolEventListener {
    boolean onShowContentsBox(AnnotNote note);
    void onTouchBegin(int pageIdx, int annotIdx, BaseAnnotTool tool);
    void onTouchMove(int pageIdx, int annotIdx, BaseAnnotTool tool);
    void onTouchEnd(int pageIdx, int annotIdx, BaseAnnotTool tool);
}
