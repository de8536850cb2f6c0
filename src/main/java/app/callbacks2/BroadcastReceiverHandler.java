/*
 * Reacts to Main's local broadcasts, with one receiver instance per kind, each holding the Main it
 * acts on. Kinds 0 to 3 act on Main at once. Any other kind posts a book return and, only when
 * that succeeds, broadcasts BROADCAST_SHELF.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.library.JsonResponseListener;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Login;
import id.weldelin.kbk3545a86.main.Main;
import okhttp3.FormBody;

import org.json.JSONObject;

// Main's local broadcasts: 0 offline, 1 online, 2 logout, 3 cart changed, 4 return the book a closed Reader left open.
public final class BroadcastReceiverHandler extends BroadcastReceiver implements JsonResponseListener {
    public final Main main;
    public final int kind;

    public BroadcastReceiverHandler(Main main, int kind) {
        this.main = main;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                Toast.makeText(context, main.getString(R.string.warning_offline), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(context, main.getString(R.string.warning_online), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // The two flags start Login in a fresh task and clear the old one, so back cannot
                // lead into Main's stack. finish then closes Main itself.
                main.startActivity(new Intent(main, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                main.finish();
                break;
            case 3:
                main.loadCart();
                break;
            default:
                // Every kind other than 0 to 3 lands here. The intent must carry id_baca, and
                // page_index is always sent as 0.
                FormBody body = new FormBody.Builder().add("id_baca", intent.getStringExtra("id_baca")).add("page_index", "0").build();
                main.apiClient.postRequest("https://library.example/api/wl/bookReturn", body, this, null);
        }
    }

    @Override
    public final void onSuccess2(JSONObject json) {
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("BROADCAST_SHELF"));
    }

    /**
     * A failed return is ignored: there is no toast and no shelf broadcast.
     */
    @Override
    public final void onFailure2(JSONObject json) { }
}
