// Stands in for the PlugPDF SDK's PDFDocument: pages, text and search come from Apache PDFBox; annotations are kept in memory per page and read from and written to XFDF.
package com.epapyrus.plugpdf.core;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.epapyrus.plugpdf.core.annotation.AnnotNote;
import com.epapyrus.plugpdf.core.annotation.BaseAnnot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PDFDocument {
    final PDDocument doc;
    final String filePath;
    final List<List<BaseAnnot>> annots = new ArrayList<>();
    final HashMap<Integer, Object[]> pageText = new HashMap<>();
    int nextObjID = 1;

    public PDFDocument(PDDocument doc, String filePath) {
        this.doc = doc;
        this.filePath = filePath;
        for (int i = 0; i < doc.getNumberOfPages(); i++) annots.add(new ArrayList<>());
    }

    public int getPageCount() { return doc.getNumberOfPages(); }
    public String getFilePath() { return filePath; }

    public synchronized PointF getPageSize(int page) {
        PDRectangle box = doc.getPage(page).getCropBox();
        return new PointF(box.getWidth(), box.getHeight());
    }

    public String getPageText(int page) { return (String) extract(page)[0]; }

    // one rectangle per character of getPageText(page); null for word and line breaks
    public RectF[] getCharRects(int page) { return (RectF[]) extract(page)[1]; }

    synchronized Object[] extract(int page) {
        Object[] result = pageText.get(page);
        if (result != null) return result;
        StringBuilder text = new StringBuilder();
        ArrayList<RectF> boxes = new ArrayList<>();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String s, List<TextPosition> positions) {
                    for (int i = 0; i < s.length(); i++) {
                        TextPosition t = positions.get(Math.min(positions.size() - 1, i * positions.size() / s.length()));
                        text.append(s.charAt(i));
                        boxes.add(new RectF(t.getXDirAdj(), t.getYDirAdj() - t.getHeightDir(), t.getXDirAdj() + t.getWidthDirAdj(), t.getYDirAdj()));
                    }
                }

                @Override
                protected void writeWordSeparator() { text.append(' '); boxes.add(null); }

                @Override
                protected void writeLineSeparator() { text.append('\n'); boxes.add(null); }
            };
            stripper.setStartPage(page + 1);
            stripper.setEndPage(page + 1);
            stripper.getText(doc);
        } catch (IOException e) {
            Log.e("PlugPDF", "text of page " + page, e);
        }
        pageText.put(page, result = new Object[]{text.toString(), boxes.toArray(new RectF[0])});
        return result;
    }

    public RectF[] getSearchPage(int page, String keyword, boolean includeUnAccent) {
        String text = fold(getPageText(page), includeUnAccent), word = fold(keyword, includeUnAccent);
        RectF[] boxes = getCharRects(page);
        ArrayList<RectF> hits = new ArrayList<>();
        for (int i = word.isEmpty() ? -1 : text.indexOf(word); i >= 0; i = text.indexOf(word, i + 1)) {
            RectF hit = new RectF();
            for (int j = i; j < i + word.length(); j++) if (boxes[j] != null) hit.union(boxes[j]);
            hits.add(hit);
        }
        return hits.toArray(new RectF[0]);
    }

    static String fold(String s, boolean unAccent) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            c = Character.toLowerCase(c);
            b.append(unAccent ? Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0) : c);
        }
        return b.toString();
    }

    public List<BaseAnnot> getAnnotList(int page) { return annots.get(page); }
    public int getAnnotCount(int page) { return annots.get(page).size(); }

    BaseAnnot add(BaseAnnot annot) {
        annots.get(annot.getPageIdx()).add(annot);
        return annot;
    }

    // subtype: Highlight, Underline or StrikeOut
    public BaseAnnot insertTextMarkupAnnot(int page, RectF[] rects, int r, int g, int b, String subtype) {
        return add(new BaseAnnot(nextObjID++, subtype.toUpperCase(Locale.ROOT), page, Color.rgb(r, g, b), rects, null));
    }

    public AnnotNote insertNoteAnnot(int page, PointF pos, String title, String contents) {
        return (AnnotNote) add(new AnnotNote(nextObjID++, page, Color.YELLOW, pos, title, contents));
    }

    public BaseAnnot insertInkAnnot(int page, PointF[][] inkList, int r, int g, int b, int a, float width) {
        return add(new BaseAnnot(nextObjID++, "INK", page, Color.argb(a, r, g, b), null, inkList));
    }

    public void removeAnnot(int objID) {
        for (List<BaseAnnot> list : annots) list.removeIf(a -> a.getObjID() == objID);
    }

    // XFDF uses PDF coordinates (origin bottom left): every y is flipped with the page height h
    static String xy(float h, float... v) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < v.length; i++) b.append(i > 0 ? "," : "").append(i % 2 == 1 ? h - v[i] : v[i]);
        return b.toString();
    }

    static float[] floats(String s, float h) {
        String[] parts = s.split("[,;]");
        float[] v = new float[parts.length];
        for (int i = 0; i < v.length; i++) v[i] = i % 2 == 1 ? h - Float.parseFloat(parts[i].trim()) : Float.parseFloat(parts[i].trim());
        return v;
    }

    public void exportAnnotToXFDF(String path) throws IOException {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xfdf xmlns=\"http://ns.adobe.com/xfdf/\" xml:space=\"preserve\">\n<annots>\n");
        for (List<BaseAnnot> list : annots) for (BaseAnnot a : list) {
            float h = getPageSize(a.getPageIdx()).y;
            RectF r = a.getRect();
            String tag = a instanceof AnnotNote ? "text" : a.getType().toLowerCase(Locale.ROOT);
            x.append('<').append(tag).append(" page=\"").append(a.getPageIdx()).append("\" name=\"").append(a.getObjID())
                    .append(String.format(Locale.ROOT, "\" color=\"#%06X\" rect=\"", a.getColor() & 0xFFFFFF)).append(xy(h, r.left, r.bottom, r.right, r.top)).append('"');
            if (a instanceof AnnotNote) {
                x.append(" title=\"").append(TextUtils.htmlEncode(((AnnotNote) a).getTitle())).append("\"><contents>")
                        .append(TextUtils.htmlEncode(((AnnotNote) a).getContents())).append("</contents></text>\n");
            } else if (a.getInkList() != null) {
                x.append(String.format(Locale.ROOT, " opacity=\"%.3f\" width=\"1\"><inklist>", Color.alpha(a.getColor()) / 255f));
                for (PointF[] g : a.getInkList()) {
                    x.append("<gesture>");
                    for (int i = 0; i < g.length; i++) x.append(i > 0 ? ";" : "").append(xy(h, g[i].x, g[i].y));
                    x.append("</gesture>");
                }
                x.append("</inklist></ink>\n");
            } else {
                x.append(" coords=\"");
                for (int i = 0; i < a.getRects().length; i++) {
                    RectF q = a.getRects()[i];
                    x.append(i > 0 ? "," : "").append(xy(h, q.left, q.top, q.right, q.top, q.left, q.bottom, q.right, q.bottom));
                }
                x.append("\"/>\n");
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(x.append("</annots>\n</xfdf>\n").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public void importAnnotFromXFDF(String path) throws Exception {
        NodeList annotsNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getElementsByTagName("annots");
        if (annotsNodes.getLength() == 0) return;
        for (Node n = annotsNodes.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            String tag = e.getTagName();
            int page = Integer.parseInt(e.getAttribute("page"));
            int color = Color.parseColor(e.getAttribute("color"));
            float h = getPageSize(page).y;
            if (tag.equals("text")) {
                float[] r = floats(e.getAttribute("rect"), h);
                NodeList contents = e.getElementsByTagName("contents");
                add(new AnnotNote(nextObjID++, page, color, new PointF(r[0], r[3]), e.getAttribute("title"), contents.getLength() > 0 ? contents.item(0).getTextContent() : ""));
            } else if (tag.equals("ink")) {
                NodeList gestures = e.getElementsByTagName("gesture");
                PointF[][] ink = new PointF[gestures.getLength()][];
                for (int i = 0; i < ink.length; i++) {
                    float[] v = floats(gestures.item(i).getTextContent(), h);
                    ink[i] = new PointF[v.length / 2];
                    for (int j = 0; j < ink[i].length; j++) ink[i][j] = new PointF(v[2 * j], v[2 * j + 1]);
                }
                String opacity = e.getAttribute("opacity");
                add(new BaseAnnot(nextObjID++, "INK", page, opacity.isEmpty() ? color : (color & 0xFFFFFF) | Math.round(Float.parseFloat(opacity) * 255) << 24, null, ink));
            } else if (tag.equals("highlight") || tag.equals("underline") || tag.equals("strikeout")) {
                float[] v = floats(e.getAttribute("coords"), h);
                RectF[] rects = new RectF[v.length / 8];
                for (int i = 0; i < rects.length; i++) {
                    rects[i] = new RectF(v[8 * i], v[8 * i + 1], v[8 * i], v[8 * i + 1]);
                    for (int k = 1; k < 4; k++) rects[i].union(v[8 * i + 2 * k], v[8 * i + 2 * k + 1]);
                }
                add(new BaseAnnot(nextObjID++, tag.toUpperCase(Locale.ROOT), page, color, rects, null));
            }
        }
    }
}
