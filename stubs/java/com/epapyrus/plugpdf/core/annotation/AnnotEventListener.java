// Stands in for the PlugPDF SDK's AnnotEventListener (touches on existing annotations).
package com.epapyrus.plugpdf.core.annotation;

public interface AnnotEventListener {
    boolean onDoEditMenu(BaseAnnot annot, int x, int y);
    boolean onLongPressDown(BaseAnnot annot);
    boolean onTapUp(BaseAnnot annot);
}
