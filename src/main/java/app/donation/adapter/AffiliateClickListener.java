/*
 * Handles taps on an affiliate-list row in one of two modes, chosen by the type given at
 * construction. Mode 0 only asks for confirmation and hands the answer to a MultiCallback bound to
 * this listener. Every other mode signs the user in directly: it posts a form built from the row's
 * map while a progress dialog is shown, and the reply goes to a LibraryActionCallback bound to the
 * adapter. The adapter supplies the context, the strings and the request helper.
 */
package app.donation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import id.weldelin.kbk3545a86.R;

import java.util.HashMap;

import app.dialog.ConfirmDialogBuilder;
import app.dialog.ProgressDialogBuilder;
import app.dispatch.MultiCallback;
import androidx.appcompat.app.AlertDialog;
import okhttp3.FormBody;
import app.dispatch.LibraryActionCallback;

public final class AffiliateClickListener implements View.OnClickListener {
    public final int type;
    public final LibraryListAdapter adapter;
    public final HashMap data;

    public AffiliateClickListener(LibraryListAdapter libraryListAdapter, HashMap hashMap, int type) {
        this.type = type;
        this.adapter = libraryListAdapter;
        this.data = hashMap;
    }

    @Override
    public final void onClick(View view) {
        LibraryListAdapter libraryListAdapter = this.adapter;
        switch (this.type) {
            case 0:
                // The dialog's message and title views are filled before create(), so the built
                // dialog shows both.
                ConfirmDialogBuilder confirmDialog = new ConfirmDialogBuilder(libraryListAdapter.context, new MultiCallback(22, this));
                TextView messageView = confirmDialog.messageView;
                Context context = libraryListAdapter.context;
                messageView.setText(context.getString(R.string.confirm_register_affiliate));
                confirmDialog.titleView.setText(context.getString(R.string.confirmation));
                confirmDialog.create().show();
                return;
            default:
                HashMap hashMap = this.data;
                // Values are read from the row map as Strings. A missing key yields null, which
                // FormBody.Builder.add rejects with an exception before any request is sent.
                String partnerId = (String) hashMap.get("id_mitra");
                String userId = (String) hashMap.get("id_user");
                String partnerCode = (String) hashMap.get("kode_mitra");
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("os", "ANDROID");
                builder.add("kode", partnerCode);
                builder.add("id_mitra", partnerId);
                builder.add("id_user", userId);
                FormBody body = builder.build();
                ProgressDialogBuilder progressDialog = new ProgressDialogBuilder(libraryListAdapter.context);
                progressDialog.setMessage(libraryListAdapter.context.getString(R.string.signing_in));
                AlertDialog dialog = progressDialog.create();
                dialog.show();
                libraryListAdapter.helper.postRequest("https://library.example/api/wl/directLogin", body, new LibraryActionCallback(21, libraryListAdapter), dialog);
                return;
        }
    }
}
