package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import okhttp3.FormBody;

// The profile tab's receivers: 0 biodata changed and 1 a quote saved reload the profile; 2 a book read reloads the number of books read.
public final class ReadingStatsReceiver extends BroadcastReceiver {
    public final ProfileFragment fragment;
    public final int kind;

    public ReadingStatsReceiver(ProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind == 2) {
            FormBody body = new FormBody.Builder().add("page", "1").add("limit", "1").build();
            fragment.session.postRequest("https://library.example/api/wl/riwayatBaca", body, new AccountCallback(fragment, 2), null);
        } else {
            fragment.session.getRequest("https://library.example/api/wl/userProfile", new QrCallback(fragment, 0), null);
        }
    }
}
