/*
 * Handles the reply to deleting the account: a JSON success shows a confirmation toast and
 * broadcasts a logout, and a task failure logs out directly through ProfileFragment.logout.
 */
package app.callbacks;

import android.widget.Toast;

import id.weldelin.kbk3545a86.R;
import app.library.JsonResponseListener;
import app.util.RequestBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.tasks.OnFailureListener;

import org.json.JSONObject;

public final class DeleteAccountCallback implements JsonResponseListener, OnFailureListener {

    public final ProfileFragment fragment;

    public DeleteAccountCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception failure) {
        ProfileFragment.logout(this.fragment);
    }

    /**
     * A failed JSON reply does nothing: no toast and no logout.
     */
    @Override
    public final void onFailure2(JSONObject response) {}

    @Override
    public final void onSuccess2(JSONObject response) {
        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.done_delete), Toast.LENGTH_SHORT).show();
        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(this.fragment.context));
    }
}
