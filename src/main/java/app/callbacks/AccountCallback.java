/*
 * Reacts to profile replies by mode: in mode 0 any JSON reply, success or failure, broadcasts a
 * logout, and in other modes a success with code 200 puts the returned total into the books-read
 * view. As an activity-result callback, only mode 1 acts, and only on an OK result.
 */
package app.callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.RequestBuilder;
import app.library.JsonResponseListener;

import org.json.JSONObject;

public final class AccountCallback implements JsonResponseListener, ActivityResultCallback<ActivityResult> {

    public final int mode;
    public final ProfileFragment fragment;

    public AccountCallback(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onFailure2(JSONObject response) {
        if(this.mode == 0) {
            RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(this.fragment.context));
        }

    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Instead of the returned intent, the photo comes from fragment.photoFile, which
        // AccountMenuClickListener sets before launching the camera. It is wrapped as a file Uri
        // in a new Intent and handed to QrCallback in mode 2.
        if (mode == 1 && result.getResultCode() == android.app.Activity.RESULT_OK) new QrCallback(fragment, 2).onActivityResult(new ActivityResult(result.getResultCode(), new android.content.Intent().setData(android.net.Uri.fromFile(fragment.photoFile))));
        // The result is not used
    }

    @Override
    public final void onSuccess2(JSONObject response) {
        int mode = this.mode;
        ProfileFragment fragment = this.fragment;
        switch(mode) {
            case 0:
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
                return;
            default:
                try {
                    // A missing code or total key throws; the error is printed and the text stays
                    // as it was.
                    if(response.getInt("code") == 200) {
                        String total = response.getString("total");
                        fragment.booksRead.setText(total);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
