/*
 * Shows the outcome of a text search on the UI thread; SearchRunnable posts it through
 * runOnUiThread when its search ends. The finding dialog is closed, and then either the hit stored
 * in reader.searchInfo is displayed or a not-found snackbar appears.
 */
package app.callbacks2;

import com.epapyrus.plugpdf.core.PropertyManager;
import com.epapyrus.plugpdf.core.Register;
import com.epapyrus.plugpdf.core.viewer.BasePlugPDFDisplay;
import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

public final class SearchResultRunnable implements Runnable {

    public final SearchRunnable searchTask;

    public SearchResultRunnable(SearchRunnable searchTask) {
        this.searchTask = searchTask;
    }

    @Override
    public void run() {

        // The dialog is closed before anything else, so it goes away whether or not there was a
        // hit.
        this.searchTask.reader.findingDialog.dismiss();

        Reader reader = this.searchTask.reader;

        // SearchRunnable sets searchInfo only when a page contains the keyword; it never sets it
        // to null.
        if (reader.searchInfo != null) {

            // Thumbnail mode is switched to horizontal paging so that the matched page is shown as
            // a page.
            if (this.searchTask.reader.readerView.getPageDisplayMode() == BasePlugPDFDisplay.PageDisplayMode.THUMBNAIL) {
                this.searchTask.reader.readerView.setPageDisplayMode(BasePlugPDFDisplay.PageDisplayMode.HORIZONTAL);
            }

            // 해당 페이지로 이동
            this.searchTask.reader.readerView.getPlugPDFDisplay().goToPage(this.searchTask.reader.searchInfo.getPageIdx());

            // 현재 검색 객체 저장
            Register.setSearchInfo(this.searchTask.reader.searchInfo);

            // 검색한 결과 표시
            this.searchTask.reader.readerView.getPlugPDFDisplay().setupPageViews();

            // PlugPDFSDK Property - ResetZoomAfterSearcing = TRUE 인 경우에만 적용
            if (PropertyManager.isEnableResetZoomAfterSearching()) {
                this.searchTask.reader.readerView.setFitType(BasePlugPDFDisplay.FitType.MINIMUM);
            }
        } else {
            Snackbar.make(reader.mainContainer, reader.getString(R.string.not_found), Snackbar.LENGTH_SHORT).show();
        }
    }
}
