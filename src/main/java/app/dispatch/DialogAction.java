package app.dispatch;

import androidx.appcompat.app.AlertDialog;

import okhttp3.FormBody;

import app.callbacks.ResponseHandler3;
import app.callbacks2.PartnerResponseHandler;
import app.dialog.DialogCallback;
import app.dialog.ProgressDialogBuilder;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.ReadingPartner;

/**
 * What a dialog acts on; {@code kind} selects the job, {@code owner}, {@code data} and {@code extra} are as the caller passes them.
 * 6 a citation to copy (owner Reader, data title, extra text; ContentDialog kind 0 reads it),
 * 7 confirmation of removing a reading partner (owner ResponseHandler3 of ReadingPartner, data the partner's qr, extra id_friend).
 */
public final class DialogAction implements DialogCallback {
    public final int kind;
    public final Object owner;
    public final Object data;
    public final Object extra;

    public DialogAction(int kind, Object owner, Object data, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onAccept() {
        switch (kind) {
            case 7: {
                // The owner's target must be the ReadingPartner activity.
                ReadingPartner activity = (ReadingPartner) ((ResponseHandler3) owner).target;
                AlertDialog dialog = new ProgressDialogBuilder(activity).setMessage(activity.getString(R.string.please_wait)).create();
                dialog.show();
                // data and extra must be Strings: the partner's qr and id_friend.
                FormBody body = new FormBody.Builder().add("qr", (String) data).add("id_friend", (String) extra).build();
                // The answer goes to PartnerResponseHandler kind 1, together with the progress
                // dialog.
                activity.apiClient.postRequest("https://library.example/api/wl/deleteFriendList", body, new PartnerResponseHandler(activity, 1), dialog);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onReject() {
    }
}
