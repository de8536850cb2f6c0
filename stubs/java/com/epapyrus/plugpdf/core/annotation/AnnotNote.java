// Stands in for the PlugPDF SDK's AnnotNote: a sticky note (title, contents, position).
package com.epapyrus.plugpdf.core.annotation;

import android.graphics.PointF;

public class AnnotNote extends BaseAnnot {
    final PointF pos;
    String title, contents;

    public AnnotNote(int objID, int pageIdx, int color, PointF pos, String title, String contents) {
        super(objID, "NOTE", pageIdx, color, null, null);
        this.pos = pos;
        this.title = title;
        this.contents = contents;
        rect.set(pos.x, pos.y, pos.x + 20, pos.y + 20);
    }

    public PointF getPos() { return pos; }
    public String getTitle() { return title; }
    public String getContents() { return contents; }
    public void setTitle(String title) { this.title = title; }
    public void setContents(String contents) { this.contents = contents; }
}
