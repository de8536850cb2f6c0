// Stands in for the PlugPDF SDK's ReaderListener (events of a ReaderView).
package com.epapyrus.plugpdf.core.viewer;

import android.view.MotionEvent;

public interface ReaderListener {
    void onChangeDisplayMode(BasePlugPDFDisplay.PageDisplayMode mode, int pageIdx);
    void onChangeZoom(double zoom);
    void onDoubleTapUp(MotionEvent e);
    void onGoToPage(int pageIdx, int pageCount);
    void onLoadFinish(DocumentState.OPEN state);
    void onLongPress(MotionEvent e);
    void onScroll(int distanceX, int distanceY);
    void onSearchFinish(boolean found);
    void onSingleTapUp(MotionEvent e);
}
