// Stands in for the PlugPDF SDK's ReaderView: opens a PDF through Apache PDFBox, shows one page at a time (its text and annotations), turns touches into page changes, annotations and text selection, and reports them to the listeners.
package com.epapyrus.plugpdf.core.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.epapyrus.plugpdf.core.PDFDocument;
import com.epapyrus.plugpdf.core.PropertyManager;
import com.epapyrus.plugpdf.core.Register;
import com.epapyrus.plugpdf.core.SearchInfo;
import com.epapyrus.plugpdf.core.annotation.AnnotEventListener;
import com.epapyrus.plugpdf.core.annotation.AnnotNote;
import com.epapyrus.plugpdf.core.annotation.AnnotToolEventListener;
import com.epapyrus.plugpdf.core.annotation.BaseAnnot;
import com.epapyrus.plugpdf.core.annotation.tool.AnnotToolSelect;
import com.epapyrus.plugpdf.core.annotation.tool.BaseAnnotTool;
import com.epapyrus.plugpdf.core.gesture.BaseGestureProcessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Draws a page as nothing more than each character of its extracted text in that character's box,
 * sized to the box height, plus annotation shapes and search highlights, all scaled from PDF
 * points to view pixels. Images and vector graphics on the page never appear, unlike the SDK's
 * viewer, which renders the full page content.
 */
public class ReaderView extends View {
    PDFDocument doc;
    int pageIdx;
    BasePlugPDFDisplay.PageDisplayMode displayMode = BasePlugPDFDisplay.PageDisplayMode.HORIZONTAL;
    BasePlugPDFDisplay.FitType fitType = BasePlugPDFDisplay.FitType.WIDTH;
    BaseGestureProcessor.GestureType gestureType = BaseGestureProcessor.GestureType.VIEW;
    BaseAnnotTool.AnnotToolType annotTool;
    ReaderListener readerListener;
    PageViewListener pageViewListener;
    AnnotEventListener annotEventListener;
    AnnotToolEventListener annotToolEventListener;
    AnnotToolSelect.TextSelectListener textSelectListener;
    final BasePlugPDFDisplay display = new BasePlugPDFDisplay(this);
    final ArrayList<PointF> stroke = new ArrayList<>();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final GestureDetector detector;

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                BaseAnnot annot = annotAt(e);
                if (displayMode == BasePlugPDFDisplay.PageDisplayMode.THUMBNAIL) {
                    readerListener.onChangeDisplayMode(PropertyManager.getPageDisplayModeAfterThumbnail(), pageIdx);
                } else if (annot != null) {
                    annotEventListener.onTapUp(annot);
                    if (annot instanceof AnnotNote) annotToolEventListener.onShowContentsBox((AnnotNote) annot);
                } else readerListener.onSingleTapUp(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                readerListener.onDoubleTapUp(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                readerListener.onScroll((int) distanceX, (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                goToPage(pageIdx + ((displayMode == BasePlugPDFDisplay.PageDisplayMode.VERTICAL ? velocityY : velocityX) < 0 ? 1 : -1));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                BaseAnnot annot = annotAt(e);
                if (annot != null) annotEventListener.onLongPressDown(annot);
                else readerListener.onLongPress(e);
            }
        });
    }

    public void setReaderListener(ReaderListener listener) { readerListener = listener; }
    public void setPageViewListener(PageViewListener listener) { pageViewListener = listener; }
    public void setAnnotEventListener(AnnotEventListener listener) { annotEventListener = listener; }
    public void setAnnotToolEventListener(AnnotToolEventListener listener) { annotToolEventListener = listener; }
    public void setTextSelectListener(AnnotToolSelect.TextSelectListener listener) { textSelectListener = listener; }

    public void openData(byte[] data, int length, String password) {
        try {
            doc = new PDFDocument(PDDocument.load(Arrays.copyOf(data, length), password == null ? "" : password), null);
        } catch (IOException e) {
            readerListener.onLoadFinish(DocumentState.OPEN.CORRUPTED);
            return;
        }
        readerListener.onLoadFinish(DocumentState.OPEN.SUCCESS);
        goToPage(0);
    }

    public PDFDocument getDocument() { return doc; }
    public int getPageIdx() { return pageIdx; }
    public int getPageCount() { return doc.getPageCount(); }
    public String getPageText(int pageIdx) { return doc.getPageText(pageIdx); }
    public BasePlugPDFDisplay getPlugPDFDisplay() { return display; }
    public BasePlugPDFDisplay.PageDisplayMode getPageDisplayMode() { return displayMode; }
    public void setPageDisplayMode(BasePlugPDFDisplay.PageDisplayMode mode) { displayMode = mode; invalidate(); }
    public void setFitType(BasePlugPDFDisplay.FitType type) { fitType = type; invalidate(); }
    public void changeGestureType(BaseGestureProcessor.GestureType type) { gestureType = type; }
    public void setAnnotationTool(BaseAnnotTool.AnnotToolType tool) { annotTool = tool; }
    public void exportAnnotToXFDF(String path) throws IOException { doc.exportAnnotToXFDF(path); }

    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    public void goToPage(int page) {
        if (page < 0 || page >= getPageCount()) return;
        pageIdx = page;
        invalidate();
        readerListener.onGoToPage(page, getPageCount());
    }

    // view pixels per PDF point
    float scale() {
        PointF size = doc.getPageSize(pageIdx);
        if (getWidth() == 0 || getHeight() == 0) return 1;
        return fitType == BasePlugPDFDisplay.FitType.MINIMUM ? Math.min(getWidth() / size.x, getHeight() / size.y) : getWidth() / size.x;
    }

    PointF toPage(MotionEvent e) {
        return new PointF(e.getX() / scale(), e.getY() / scale());
    }

    BaseAnnot annotAt(MotionEvent e) {
        PointF p = toPage(e);
        for (BaseAnnot annot : doc.getAnnotList(pageIdx)) {
            RectF r = new RectF(annot.getRect());
            r.inset(-4, -4);
            if (r.contains(p.x, p.y)) return annot;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (doc == null) return false;
        if (gestureType == BaseGestureProcessor.GestureType.VIEW || annotTool == null) return detector.onTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) stroke.clear();
        stroke.add(toPage(e));
        if (e.getActionMasked() == MotionEvent.ACTION_UP) applyTool();
        invalidate();
        return true;
    }

    int charAt(RectF[] boxes, PointF p) {
        int best = -1;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i] == null) continue;
            float dx = boxes[i].centerX() - p.x, dy = boxes[i].centerY() - p.y;
            if (dx * dx + dy * dy < distance) {
                distance = dx * dx + dy * dy;
                best = i;
            }
        }
        return best;
    }

    // the stroke from its first to its last point selects the text between the two nearest characters
    void applyTool() {
        PointF first = stroke.get(0), last = stroke.get(stroke.size() - 1);
        RectF[] boxes = doc.getCharRects(pageIdx);
        int a = charAt(boxes, first), b = charAt(boxes, last), from = Math.min(a, b), to = Math.max(a, b);
        ArrayList<RectF> lines = new ArrayList<>();
        for (int i = Math.max(from, 0); i <= to; i++) {
            if (boxes[i] == null) continue;
            RectF line = lines.isEmpty() ? null : lines.get(lines.size() - 1);
            if (line != null && Math.abs(line.top - boxes[i].top) < 1) line.union(boxes[i]);
            else lines.add(new RectF(boxes[i]));
        }
        if (lines.isEmpty()) lines.add(new RectF(Math.min(first.x, last.x), Math.min(first.y, last.y), Math.max(first.x, last.x), Math.max(first.y, last.y)));
        RectF[] rects = lines.toArray(new RectF[0]);
        switch (annotTool) {
            case TEXT_SELECT:
                textSelectListener.onSelectedText(lines, from < 0 ? "" : doc.getPageText(pageIdx).substring(from, to + 1));
                return;
            case NOTE:
                annotToolEventListener.onShowContentsBox(new AnnotNote(-1, pageIdx, Color.YELLOW, last, "", ""));
                break;
            case INK:
                doc.insertInkAnnot(pageIdx, new PointF[][]{stroke.toArray(new PointF[0])}, 0, 0, 255, 255, 1);
                break;
            default:
                int color = annotTool == BaseAnnotTool.AnnotToolType.HIGHLIGHT ? Color.YELLOW : annotTool == BaseAnnotTool.AnnotToolType.UNDERLINE ? Color.BLUE : Color.RED;
                doc.insertTextMarkupAnnot(pageIdx, rects, Color.red(color), Color.green(color), Color.blue(color), annotTool.name());
        }
        pageViewListener.onAnnotationEdited(pageIdx, doc.getAnnotList(pageIdx), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean night = PropertyManager.isEnableNightMode();
        canvas.drawColor(night ? Color.BLACK : Color.WHITE);
        if (doc == null) return;
        canvas.save();
        canvas.scale(scale(), scale());
        String text = doc.getPageText(pageIdx);
        RectF[] boxes = doc.getCharRects(pageIdx);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i] == null) continue;
            paint.setColor(night ? Color.WHITE : Color.BLACK);
            paint.setTextSize(boxes[i].height());
            canvas.drawText(text, i, i + 1, boxes[i].left, boxes[i].bottom, paint);
        }
        for (BaseAnnot annot : doc.getAnnotList(pageIdx)) {
            paint.setColor(annot.getColor());
            if (annot.getInkList() != null) {
                paint.setStyle(Paint.Style.STROKE);
                for (PointF[] g : annot.getInkList()) for (int i = 1; i < g.length; i++) canvas.drawLine(g[i - 1].x, g[i - 1].y, g[i].x, g[i].y, paint);
                paint.setStyle(Paint.Style.FILL);
            } else if (annot.getRects() == null) {
                canvas.drawRect(annot.getRect(), paint);
            } else for (RectF r : annot.getRects()) {
                if (annot.getType().equals("HIGHLIGHT")) paint.setAlpha(96);
                canvas.drawRect(annot.getType().equals("HIGHLIGHT") ? r : annot.getType().equals("UNDERLINE") ? new RectF(r.left, r.bottom - 1, r.right, r.bottom) : new RectF(r.left, r.centerY() - 0.5f, r.right, r.centerY() + 0.5f), paint);
            }
        }
        SearchInfo info = Register.getSearchInfo();
        paint.setColor(0x600080FF);
        if (info != null && info.getPageIdx() == pageIdx) for (RectF r : info.rects) canvas.drawRect(r, paint);
        canvas.restore();
    }
}
