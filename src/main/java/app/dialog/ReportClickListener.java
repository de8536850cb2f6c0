/*
 * Every mode dismisses the dialog first. Only mode 1 goes on to post the report, and
 * ResponseHandler2 kind 5 handles the answer for the donor page.
 */
package app.dialog;

import android.view.View;

import app.callbacks.ResponseHandler2;
import id.weldelin.kbk3545a86.main.DetailUserDonation;

import okhttp3.FormBody;

// The report dialog of a donor's page (CustomDialog kind 1): 0 close, 1 send the report with the typed reason, 2 cancel.
public final class ReportClickListener implements View.OnClickListener {
    public final CustomDialog dialog;
    public final int mode;

    public ReportClickListener(CustomDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        dialog.dialog.dismiss();
        if (mode != 1) return;
        // The dialog's contentView must be the DetailUserDonation page. The reason sent is the
        // text in the dialog's titleView.
        DetailUserDonation donor = (DetailUserDonation) dialog.contentView;
        // With a String argument, String.valueOf turns a missing id extra into the text null
        // instead of failing.
        FormBody body = new FormBody.Builder().add("id", String.valueOf(donor.getIntent().getStringExtra("id")))
                .add("alasan", dialog.titleView.getText().toString()).build();
        donor.apiClient.postRequest("https://books.example/api/wl/reportDonatur", body, new ResponseHandler2(5, donor), null);
    }
}
