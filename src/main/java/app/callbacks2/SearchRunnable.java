package app.callbacks2;

import android.graphics.RectF;

import com.epapyrus.plugpdf.core.PDFDocument;
import com.epapyrus.plugpdf.core.PropertyManager;
import com.epapyrus.plugpdf.core.Register;
import com.epapyrus.plugpdf.core.SearchInfo;

import id.weldelin.kbk3545a86.main.Reader;

/**
 * Runs off the UI thread. Direction 0 searches only the current page. Any other value is added to
 * the page index at each step, so with a last hit on page 5 and direction -1 the search checks
 * pages 4, 3 and so on down to 0.
 */
public final class SearchRunnable implements Runnable {

    public final int direction;
    public final Reader reader;
    public final PDFDocument document;

    public SearchRunnable(Reader reader, int direction, PDFDocument document) {
        this.reader = reader;
        this.direction = direction;
        this.document = document;
    }

    @Override
    public void run() {

        switch (this.direction) {

            case 0:

                // 현재 페이지
                int pageIdx = this.reader.readerView.getPageIdx();

                // 현재 페이지에서 키워드 찾기, 위치(RectF, looks like bounds of text) 가져오기
                RectF[] rects = document.getSearchPage(pageIdx, this.reader.keyword, PropertyManager.isIncludeUnAccentSearchResults());

                // 결과가 있는지 검사하고 검색 결과 객체 저장
                if (rects != null && rects.length > 0) {
                    // With no hit, searchInfo keeps whatever it held before.
                    this.reader.searchInfo = new SearchInfo(this.reader.keyword, pageIdx, rects, this.document.getFilePath());
                }

                break;

            default:

                // continue from the last result, or start at the current page
                if (Register.getSearchInfo() == null)
                    pageIdx = this.reader.readerView.getPageIdx();
                else
                    pageIdx = Register.getSearchInfo().getPageIdx() + this.direction;

                // Stops at either end of the document, at the first hit, or when searchThread is
                // interrupted. A start index out of range searches nothing.
                while (pageIdx >= 0 && pageIdx < this.document.getPageCount() && !this.reader.searchThread.isInterrupted()) {

                    // 현재 페이지에서 키워드 찾기, 위치(RectF, looks like bounds of text) 가져오기
                    RectF[] pageRects = document.getSearchPage(pageIdx, this.reader.keyword, PropertyManager.isIncludeUnAccentSearchResults());

                    // 결과가 있는지 검사하고 검색 결과 객체 저장
                    if (pageRects != null && pageRects.length > 0) {
                        this.reader.searchInfo = new SearchInfo(this.reader.keyword, pageIdx, pageRects, this.document.getFilePath());
                        break;
                    }

                    pageIdx += this.direction;
                }
        }

        // Posted in every case, including no hit or interruption, so the finding dialog is always
        // dismissed.
        this.reader.runOnUiThread(new SearchResultRunnable(this));
    }
}
