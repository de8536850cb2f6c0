// Stands in for the PlugPDF SDK's PageView: adds and removes the annotations of one page of the open document.
package com.epapyrus.plugpdf.core.viewer;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.epapyrus.plugpdf.core.annotation.tool.BaseAnnotTool;

import java.util.ArrayList;

public class PageView {
    final ReaderView view;
    final int pageIdx;

    PageView(ReaderView view, int pageIdx) {
        this.view = view;
        this.pageIdx = pageIdx;
    }

    public void addTextMarkupAnnot(RectF[] rects, BaseAnnotTool.AnnotToolType type, int color) {
        view.doc.insertTextMarkupAnnot(pageIdx, rects, Color.red(color), Color.green(color), Color.blue(color), type.name());
        view.invalidate();
    }

    public void addNoteAnnot(PointF pos, String title, String contents) {
        view.doc.insertNoteAnnot(pageIdx, pos, title, contents);
        view.invalidate();
    }

    public void addInkAnnot(int color, int width, ArrayList<ArrayList<PointF>> gestures) {
        PointF[][] ink = new PointF[gestures.size()][];
        for (int i = 0; i < ink.length; i++) ink[i] = gestures.get(i).toArray(new PointF[0]);
        view.doc.insertInkAnnot(pageIdx, ink, Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color), width);
        view.invalidate();
    }

    public void removeAnnotFromPDF(int objID) {
        view.doc.removeAnnot(objID);
        view.invalidate();
    }
}
