/*
 * Page-view listener for the PlugPDF viewer that reacts only to annotation edits; the other
 * callbacks do nothing. When an edit reports type 0, it turns off edit mode on the Reader, shows
 * the floating menu again and switches the viewer back to the view gesture.
 */
package app.callbacks2;

import android.graphics.Bitmap;

import com.epapyrus.plugpdf.core.gesture.BaseGestureProcessor;
import com.epapyrus.plugpdf.core.viewer.PageViewListener;

import id.weldelin.kbk3545a86.main.Reader;

import java.util.List;

public final class ReaderPageListener implements PageViewListener {

    public final Reader reader;

    public ReaderPageListener(Reader reader) {
        this.reader = reader;
    }

    @Override
    public final void cachePageBitmap(int i, Bitmap bitmap) {
    }

    @Override
    public final void onAnnotationEdited(int pageIdx, List annots, int type) {
        if(type == 0) {
            this.reader.editMode = false;
            this.reader.fabMenu.show();
            this.reader.readerView.changeGestureType(BaseGestureProcessor.GestureType.VIEW);
        }
    }

    @Override
    public final void onAnnotationList(int i, List list) {
    }

    @Override
    public final void onFieldList(int i, List list) {
    }

    @Override
    public final void onPageLoadFinish(int i) {
    }
}
