package app.callbacks;

import android.widget.Toast;

import id.weldelin.kbk3545a86.R;
import app.library.JsonResponseListener;
import app.common.RequestBuilder;
import app.broadcast.LocalBroadcastManagerHelper;
import app.tasks.TaskFailure;
import app.tasks.TaskFailureListener;

import org.json.JSONObject;

public final class DeleteAccountCallback implements JsonResponseListener, TaskFailureListener {

    public final ProfileFragment fragment;

    public DeleteAccountCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(TaskFailure failure) {
        ProfileFragment.logout(this.fragment);
    }

    @Override
    public final void onFailure2(JSONObject response) {}

    @Override
    public final void onSuccess2(JSONObject response) {
        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.done_delete), 0).show();
        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManagerHelper.getInstance(this.fragment.context));
    }
}
