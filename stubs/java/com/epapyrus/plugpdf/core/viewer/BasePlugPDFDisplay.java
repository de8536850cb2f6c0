// Stands in for the PlugPDF SDK's BasePlugPDFDisplay: the page layout of a ReaderView.
package com.epapyrus.plugpdf.core.viewer;

public class BasePlugPDFDisplay {
    public enum PageDisplayMode { HORIZONTAL, VERTICAL, REALISTIC, THUMBNAIL }
    public enum FitType { WIDTH, MINIMUM }

    final ReaderView view;

    BasePlugPDFDisplay(ReaderView view) {
        this.view = view;
    }

    public PageView getPageView() { return new PageView(view, view.getPageIdx()); }
    public PageView getPageView(int pageIdx) { return new PageView(view, pageIdx); }
    public void goToPage(int pageIdx) { view.goToPage(pageIdx); }
    public void setupPageViews() { view.invalidate(); }
}
