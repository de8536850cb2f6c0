/*
 * Handles clicks on the reader screen, with mode choosing the action: leave the book, open or
 * close the menu sheet, start or stop text-to-speech, or close the speech panel. Playback state is
 * kept in Reader.hasPendingAction. Starting playback sets it, shows the page number and three
 * blinking circles, and speaks the current page. Stopping clears it, removes those visuals and
 * halts speech. Closing the speech panel clicks btnPlay first if playback is on.
 */
package app.callbacks2;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

public final class ReaderClickListener implements View.OnClickListener {
    public final int mode;
    public final Reader reader;

    public ReaderClickListener(Reader reader, int mode) {
        this.mode = mode;
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {

        switch (this.mode) {
            case 0:
                // When shouldReturnBook is set, leaving goes through Reader.returnBook instead of
                // simply finishing.
                if (this.reader.shouldReturnBook) {
                    Reader.returnBook(this.reader);
                } else this.reader.finish();
                break;

            // READER main menu
            case 1:
                this.reader.menuSheet.show();
                break;

            case 2:
                this.reader.menuSheet.dismiss();
                break;
            case 3:

                if (!this.reader.hasPendingAction) {
                    this.reader.hasPendingAction = true;

                    this.reader.iconPlay.setVisibility(View.GONE);
                    this.reader.currentPage.setVisibility(View.VISIBLE);
                    this.reader.ttsCircle1.setVisibility(View.VISIBLE);
                    this.reader.ttsCircle2.setVisibility(View.VISIBLE);
                    this.reader.ttsCircle3.setVisibility(View.VISIBLE);

                    this.reader.ttsCircle1.startAnimation(this.reader.blinkAnim1);
                    this.reader.ttsCircle2.startAnimation(this.reader.blinkAnim2);
                    this.reader.ttsCircle3.startAnimation(this.reader.blinkAnim3);

                    // remainingCount starts at the current page index, and that number is both
                    // shown and used in the utterance id; for example, page index 4 is spoken as
                    // "page-4".
                    this.reader.remainingCount = this.reader.readerView.getPageIdx();
                    this.reader.currentPage.setText(String.valueOf(this.reader.remainingCount));

                    // If the index is at or past the page count, nothing is spoken, but the
                    // playing visuals stay on.
                    if (this.reader.remainingCount < this.reader.readerView.getPageCount()) {
                        String text = this.reader.readerView.getPageText(this.reader.remainingCount);

                        // Only pages with non-blank text are spoken, and QUEUE_FLUSH drops any
                        // speech still queued. A blank page shows a warning instead, and then
                        // performClick runs btnPlay's listener right away to leave the playing
                        // state.
                        if (text.trim().length() > 0)
                            this.reader.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "page-" + String.valueOf(this.reader.remainingCount));
                        else {
                            Snackbar.make(this.reader.mainContainer, this.reader.getString(R.string.warning_tts_not_supported), Snackbar.LENGTH_SHORT).show();

                            if (this.reader.hasPendingAction) {
                                this.reader.btnPlay.performClick();
                            }
                        }
                    }

                } else {
                    this.reader.hasPendingAction = false;

                    this.reader.ttsCircle1.setVisibility(View.GONE);
                    this.reader.ttsCircle2.setVisibility(View.GONE);
                    this.reader.ttsCircle3.setVisibility(View.GONE);

                    this.reader.ttsCircle1.clearAnimation();
                    this.reader.ttsCircle2.clearAnimation();
                    this.reader.ttsCircle3.clearAnimation();

                    this.reader.iconPlay.setVisibility(View.VISIBLE);
                    this.reader.currentPage.setVisibility(View.GONE);

                    // stop() is called only while the engine reports that it is speaking.
                    if (this.reader.tts.isSpeaking()) {
                        this.reader.tts.stop();
                    }
                }
                break;

            // READER tts container
            default:
                // If playback is on, btnPlay is clicked so it ends before the speech panel is
                // hidden. refreshLayout then redraws the reader, which is visible again.
                if (this.reader.hasPendingAction) {
                    this.reader.btnPlay.performClick();
                }

                this.reader.ttsContainer.setVisibility(View.GONE);
                this.reader.readerContainer.setVisibility(View.VISIBLE);
                this.reader.readerView.refreshLayout();
        }
    }
}
