/*
 * Posted to the UI thread to move the reader view to a page and put that same number in the page
 * label, keeping the view in step with text-to-speech.
 */
package app.callbacks2;

import com.epapyrus.plugpdf.core.viewer.ReaderView;

public final class ReaderPageRunnable implements Runnable {
    public final ReaderUtteranceListener listener;
    public final int page;

    public ReaderPageRunnable(ReaderUtteranceListener readerUtteranceListener, int i) {
        this.listener = readerUtteranceListener;
        this.page = i;
    }

    @Override
    public final void run() {
        ReaderUtteranceListener tmp = this.listener;
        ReaderView view = tmp.owner.reader.readerView;
        int i = this.page;
        view.goToPage(i);
        tmp.owner.reader.pageNumberText.setText(String.valueOf(i));
    }
}
