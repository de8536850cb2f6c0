// The app's own kind class that the recovery filed under this AndroidAsync name (the callers name it so); it is not AndroidAsync code.
package com.koushikdutta.async;

import androidx.appcompat.app.AlertDialog;

import okhttp3.FormBody;

import app.callbacks.ResponseHandler3;
import app.callbacks2.PartnerResponseHandler;
import app.dialog.DialogCallback;
import app.dialog.ProgressDialogBuilder;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.ReadingPartner;

/**
 * An app holder/callback the recovery filed under an AndroidAsync name: {@code f}, {@code d}, {@code e} as the owner passes them.
 * 6 a citation to copy (f Reader, d title, e text; ContentDialog kind 0 reads it),
 * 7 confirmation of removing a reading partner (f ResponseHandler3 of ReadingPartner, d the partner's qr, e id_friend).
 */
public final class g0_2 implements DialogCallback {
    public final int kind;
    public final Object f;
    public final Object d;
    public final Object e;

    public g0_2(int kind, Object f, Object d, Object e) {
        this.kind = kind;
        this.f = f;
        this.d = d;
        this.e = e;
    }

    @Override
    public final void onAccept() {
        switch (kind) {
            case 7: {
                ReadingPartner activity = (ReadingPartner) ((ResponseHandler3) f).target;
                AlertDialog dialog = new ProgressDialogBuilder(activity).setMessage(activity.getString(R.string.please_wait)).create();
                dialog.show();
                FormBody body = new FormBody.Builder().add("qr", (String) d).add("id_friend", (String) e).build();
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
