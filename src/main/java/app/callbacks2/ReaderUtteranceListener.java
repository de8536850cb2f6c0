/*
 * Continues text-to-speech across pages: while the reader's hasPendingAction flag is set, each
 * finished utterance speaks the next page and moves the view to it, so reading chains on until the
 * last page.
 */
package app.callbacks2;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

public final class ReaderUtteranceListener extends UtteranceProgressListener {
    public final ReaderTtsInitListener owner;

    public ReaderUtteranceListener(ReaderTtsInitListener initListener) {

        this.owner = initListener;
    }

    @Override
    public final void onDone(String str) {
        ReaderTtsInitListener owner = this.owner;
        Reader reader = owner.reader;
        if (reader.hasPendingAction) {
            try {
                // For example, on page index 4 of 10 the next index is 5, spoken with utterance id
                // page-5; at index 9, nextPage equals the count and reading stops without a
                // message.
                int nextPage = reader.readerView.getPageIdx() + 1;
                if (nextPage < reader.readerView.getPageCount()) {
                    String text = reader.readerView.getPageText(nextPage);
                    if (text.trim().length() > 0) {
                        reader.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "page-" + String.valueOf(nextPage));
                        reader.runOnUiThread(new ReaderPageRunnable(this, nextPage));
                    } else {
                        reader = owner.reader;
                        Snackbar.make(reader.rootView, reader.getString(R.string.warning_tts_not_supported), Snackbar.LENGTH_SHORT).show();
                        reader.ttsButton.performClick();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onError(String str) {
    }

    @Override
    public final void onStart(String str) {
    }
}
