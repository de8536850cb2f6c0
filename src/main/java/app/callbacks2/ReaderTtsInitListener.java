/*
 * Configures the reader's TextToSpeech once the engine reports success: Indonesian by default,
 * English when the reader language is "en-us", then installs the page-following utterance
 * listener. A failed init leaves the engine unconfigured.
 */
package app.callbacks2;

import android.speech.tts.TextToSpeech;

import id.weldelin.kbk3545a86.main.Reader;

import java.util.Locale;

public final class ReaderTtsInitListener implements TextToSpeech.OnInitListener {
    public final Reader reader;

    public ReaderTtsInitListener(Reader reader) {
        this.reader = reader;
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Reader reader = this.reader;
            reader.tts.setLanguage(new Locale("in", "ID"));
            if (reader.language.equals("en-us")) {
                reader.tts.setLanguage(Locale.ENGLISH);
            }
            reader.tts.setOnUtteranceProgressListener(new ReaderUtteranceListener(this));
        }
    }
}
