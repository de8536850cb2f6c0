/*
 * Receives viewer events from the PlugPDF reader and updates the Reader activity it was built
 * with. onLoadFinish sets discussionEnabled and, in read mode, starts two ReadTimer instances. The
 * first onGoToPage after that, while isActive is still true, fetches the friend list, jumps to a
 * saved or searched page, imports stored annotations and, in read mode, registers for
 * new-annotation broadcasts. Scrolling restarts the longer timer and stops speech, and a single
 * tap toggles the floating menu unless edit mode is on.
 */
package app.callbacks2;

import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.epapyrus.plugpdf.core.viewer.BasePlugPDFDisplay;
import com.epapyrus.plugpdf.core.viewer.DocumentState;
import com.epapyrus.plugpdf.core.viewer.ReaderListener;

import id.weldelin.kbk3545a86.main.Reader;

import java.io.File;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import okhttp3.FormBody;

public final class ReaderEventListener implements ReaderListener {

    public final Reader reader;

    public ReaderEventListener(Reader reader) {
        this.reader = reader;
    }

    @Override
    public final void onChangeDisplayMode(BasePlugPDFDisplay.PageDisplayMode arg0, int arg1) {
        // Applies the new display mode, then goes back to the page index reported with the change.
        this.reader.readerView.setPageDisplayMode(arg0);
        this.reader.readerView.goToPage(arg1);
    }

    @Override
    public final void onChangeZoom(double arg0) {
    }

    @Override
    public final void onDoubleTapUp(MotionEvent arg0) {
    }

    @Override
    public final void onGoToPage(int arg0, int arg1) {
        FormBody formBody;
        Reader reader = this.reader;
        reader.selectedIndex = 1;
        // Clearing isActive below makes later page changes skip this block. Because
        // discussionEnabled is set only in onLoadFinish, page changes before loading finishes skip
        // it too.
        if (reader.isActive && reader.discussionEnabled) {
            reader.fabMenu.hide();
            reader.isActive = false;
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            formBodyBuilder.add("page", "1");
            formBodyBuilder.add("limit", "100");
            formBody = formBodyBuilder.build();
            // Requests page 1 of the friend list with a limit of 100; ReaderCallback in mode 5
            // handles the reply.
            reader.apiClient.postRequest("https://books.example/api/wl/friendList", formBody, new ReaderCallback(reader, 5), null);

            // A saved position wins only when no target page is set. With pageGoto 0 and
            // remainingCount 12 the view goes to page 12, while pageGoto 5 goes to page 5 and
            // starts a search for the keyword.
            if (reader.remainingCount != 0 && reader.pageGoto == 0) {
                reader.readerView.goToPage(reader.remainingCount);
            } else {
                if (reader.pageGoto != 0) {
                    reader.readerView.goToPage(reader.pageGoto);
                    Reader.searchText(0, reader, reader.keyword);
                }
            }

            if (reader.annotationsFound) {
                try {
                    File annotationFile = reader.localAnnotationFile;
                    // Only an existing local XFDF file is imported; any failure is logged and
                    // reading continues.
                    if (annotationFile != null && annotationFile.exists()) {
                        reader.readerView.getDocument().importAnnotFromXFDF(reader.localAnnotationFile.getPath());
                    }
                } catch (Exception e) {
                    Log.e("[APP]", "ANNOTATION FILE ERROR");
                    e.printStackTrace();
                }
            }

            if (reader.readMode) {
                reader.hasDiscussed = true;
                LocalBroadcastManager.getInstance(reader.context).registerReceiver(reader.receiver,
                        new IntentFilter("BROADCAST_NEW_ANNOTATION"));
            }
        }
        // Any page change stops speech in progress, whether or not the one-time block ran.
        TextToSpeech speech = reader.tts;
        if (speech != null) {
            if (speech.isSpeaking()) {
                reader.tts.stop();
            }
        }
    }

    @Override
    public final void onLoadFinish(DocumentState.OPEN arg0) {
        Reader reader = this.reader;
        reader.discussionEnabled = true;
        if (reader.readMode) {
            // pendingTimer runs for one minute (60000 ms) and countdownTimer for thirty minutes
            // (1800000 ms); the last argument gives each ReadTimer its mode.
            reader.pendingTimer = new ReadTimer(reader, 60000L, 0);
            reader.countdownTimer = new ReadTimer(reader, 1800000L, 1);
            reader.pendingTimer.start();
            reader.countdownTimer.start();
        }
    }

    @Override
    public final void onLongPress(MotionEvent arg0) {
    }

    @Override
    public final void onScroll(int arg0, int arg1) {
        Reader reader = this.reader;
        if (reader.discussionEnabled) {
            reader.selectedIndex = 1;
            if (reader.readMode) {
                // Each scroll restarts the thirty-minute countdown from the beginning.
                // countdownTimer is created only in read mode, which is why the call is guarded.
                reader.countdownTimer.cancel();
                reader.countdownTimer.start();
            }
            TextToSpeech speech = reader.tts;
            if (speech != null) {
                speech.stop();
            }
        }
    }

    @Override
    public final void onSearchFinish(boolean arg0) {
    }

    @Override
    public final void onSingleTapUp(MotionEvent arg0) {
        Reader reader = this.reader;
        // A tap shows the hidden menu unless an annotation edit is in progress, and hides the menu
        // when it is visible.
        if (reader.fabMenu.getVisibility() == View.GONE) {
            if (!reader.editMode) {
                reader.fabMenu.show();
            }
        } else {
            reader.fabMenu.hide();
        }
    }
}
