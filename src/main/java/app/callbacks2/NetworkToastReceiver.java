/*
 * Broadcast receiver that shows a short toast about connectivity: the offline warning for type 0
 * and the online notice for any other type. The message text comes from the Splash activity's
 * resources, while the toast is shown on the receiving context.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Splash;

public final class NetworkToastReceiver extends BroadcastReceiver {
    public final int type;
    public final Splash splashContext;

    public NetworkToastReceiver(Splash splash, int i) {
        this.type = i;
        this.splashContext = splash;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                Toast.makeText(context, this.splashContext.getString(R.string.warning_offline), Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(context, this.splashContext.getString(R.string.warning_online), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
