/*
 * Broadcast receiver that shows a short toast for each broadcast it receives: an offline warning
 * when built with mode 0, and an online notice for any other mode. The intent itself is never
 * read, so what triggers the toast depends only on the filter it is registered with.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.SplashEx;

public final class NetworkStatusReceiver extends BroadcastReceiver {
    public final int mode;
    public final SplashEx splash;

    public NetworkStatusReceiver(SplashEx activity, int i) {
        super();
        this.mode = i;
        this.splash = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int i = this.mode;
        // The text comes from the splash activity's resources, while the toast is shown on the
        // receiving context.
        Context activity = this.splash;
        switch (i) {
            case 0:
                Toast.makeText(context, activity.getString(R.string.warning_offline), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(context, activity.getString(R.string.warning_online), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
