// Stands in for the PlugPDF SDK's PageViewListener (events of a page).
package com.epapyrus.plugpdf.core.viewer;

import android.graphics.Bitmap;

import com.epapyrus.plugpdf.core.annotation.BaseAnnot;

import java.util.List;

public interface PageViewListener {
    void cachePageBitmap(int pageIdx, Bitmap bitmap);
    // type 0: an annotation was added
    void onAnnotationEdited(int pageIdx, List<BaseAnnot> annots, int type);
    void onAnnotationList(int pageIdx, List<BaseAnnot> annots);
    void onFieldList(int pageIdx, List<Object> fields);
    void onPageLoadFinish(int pageIdx);
}
