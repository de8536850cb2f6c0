// Stands in for the PlugPDF SDK's SearchInfo: one search hit (keyword, page, the hit rectangles in page coordinates).
package com.epapyrus.plugpdf.core;

import android.graphics.RectF;

public final class SearchInfo {
    public final String keyword, filePath;
    public final int pageIdx;
    public final RectF[] rects;

    public SearchInfo(String keyword, int pageIdx, RectF[] rects, String filePath) {
        this.keyword = keyword;
        this.pageIdx = pageIdx;
        this.rects = rects;
        this.filePath = filePath;
    }

    public int getPageIdx() { return pageIdx; }
}
