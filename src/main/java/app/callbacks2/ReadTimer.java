/*
 * A countdown that sends a reading status to the server when it runs out. It ticks every second
 * but ignores the ticks, so all the work happens in onFinish. In mode 0 it sends status 1 for the
 * reader's readId, but only if selectedIndex is still 1. Any other mode resets selectedIndex to 0,
 * cancels the reader's pendingTimer and sends status 0.
 */
package app.callbacks2;

import android.os.CountDownTimer;

import app.callbacks.ResponseHandler2;
import app.callbacks.ResponseHandler3;
import id.weldelin.kbk3545a86.main.Reader;
import okhttp3.FormBody;

public final class ReadTimer extends CountDownTimer {

    public final int mode;
    public final Reader reader;

    public ReadTimer(Reader reader, long millisInFuture, int mode) {
        super(millisInFuture, 1000);
        this.mode = mode;
        this.reader = reader;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {

        switch (mode) {

            case 0:
                if (this.reader.selectedIndex == 1) {
                    FormBody formBody = new FormBody.Builder()
                            .add("id_baca", this.reader.readId)
                            .add("status", String.valueOf(this.reader.selectedIndex))
                            .build();

                    this.reader.apiClient.postRequest("https://ebook-api.example/api/wl/updateReadStatus", formBody, new ResponseHandler3(14, this), null);

                }
                break;

            default:
                // selectedIndex is zeroed first for two reasons. The form below then carries
                // status 0, and any mode-0 timer that still finishes skips its post, because that
                // branch requires 1.
                this.reader.selectedIndex = 0;
                this.reader.pendingTimer.cancel();

                FormBody formBody = new FormBody.Builder()
                        .add("id_baca", this.reader.readId)
                        .add("status", String.valueOf(this.reader.selectedIndex))
                        .build();

                this.reader.apiClient.postRequest("https://ebook-api.example/api/wl/updateReadStatus", formBody, new ResponseHandler2(11, this), null);
        }
    }

}
