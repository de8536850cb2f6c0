// Stands in for the PlugPDF SDK's BaseAnnot: one annotation of a page (page coordinates, origin top left, in PDF points).
package com.epapyrus.plugpdf.core.annotation;

import android.graphics.PointF;
import android.graphics.RectF;

public class BaseAnnot {
    final int objID, pageIdx, color;
    final String type;
    final RectF[] rects;
    final PointF[][] inkList;
    final RectF rect = new RectF();

    // type: HIGHLIGHT, UNDERLINE, STRIKEOUT (rects), INK (inkList) or NOTE (AnnotNote)
    public BaseAnnot(int objID, String type, int pageIdx, int color, RectF[] rects, PointF[][] inkList) {
        this.objID = objID;
        this.type = type;
        this.pageIdx = pageIdx;
        this.color = color;
        this.rects = rects;
        this.inkList = inkList;
        if (rects != null) for (RectF r : rects) rect.union(r);
        if (inkList != null) for (PointF[] g : inkList) for (PointF p : g) rect.union(p.x - 1, p.y - 1, p.x + 1, p.y + 1);
    }

    public int getObjID() { return objID; }
    public String getType() { return type; }
    public int getPageIdx() { return pageIdx; }
    public int getColor() { return color; }
    public RectF[] getRects() { return rects; }
    public PointF[][] getInkList() { return inkList; }
    public RectF getRect() { return rect; }
}
