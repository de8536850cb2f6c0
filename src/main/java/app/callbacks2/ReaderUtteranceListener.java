package app.callbacks2;

import android.speech.tts.UtteranceProgressListener;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

public final class ReaderUtteranceListener extends UtteranceProgressListener {
    public final ReaderTtsInitListener owner;

    public ReaderUtteranceListener(ReaderTtsInitListener at_homereader_ReaderTtsInitListener) {

        this.owner = at_homereader_ReaderTtsInitListener;
    }

    @Override
    public final void onDone(String str) {
        ReaderTtsInitListener owner = this.owner;
        Reader reader = owner.reader;
        if (reader.hasPendingAction) {
            try {
                int tomorrowreader_k = reader.readerView.getPageIdx() + 1;
                if (tomorrowreader_k < reader.readerView.getPageCount()) {
                    String text = reader.readerView.getPageText(tomorrowreader_k);
                    if (text.trim().length() > 0) {
                        reader.tts.speak(text, 0, null, "page-" + String.valueOf(tomorrowreader_k));
                        reader.runOnUiThread(new ReaderPageRunnable(this, tomorrowreader_k));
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
