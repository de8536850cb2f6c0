/*
 * Adds a reading partner from a scanned QR code and reloads the partner list. A scan shows a
 * loading dialog, posts the code as the form field "qr", and hands the reply to ResponseHandler3
 * with code 16 and this object; reloadPartners stops the refresh spinner, empties the list, resets
 * paging to page 1 and fetches it again.
 */
package app.callbacks2;

import app.callbacks.ResponseHandler3;
import app.dialog.ProgressDialogBuilder;
import app.dialog.ReloadCallback;
import app.scanner.QrScanCallback;
import androidx.appcompat.app.AlertDialog;
import app.util.RequestBuilder;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.ReadingPartner;
import okhttp3.FormBody;

import java.util.ArrayList;

public final class PartnerAddListener implements QrScanCallback, ReloadCallback {
    public final ReadingPartner activity;

    public PartnerAddListener(ReadingPartner activity) {
        this.activity = activity;
    }

    @Override
    public final void onQrScanned(String code) {
        ProgressDialogBuilder loadingBuilder = new ProgressDialogBuilder(activity.activity);
        loadingBuilder.setMessage(activity.getString(R.string.adding_partner));
        AlertDialog loadingDialog = loadingBuilder.create();
        loadingDialog.show();

        ArrayList encodedKeys = new ArrayList<>();
        ArrayList encodedValues = new ArrayList<>();

        // The scanned text is sent unchanged as the only field.
        FormBody requestBody = new FormBody.Builder().add("qr", code).build();

        activity.apiClient.postRequest("https://library.example/api/wl/addFriendList", requestBody, new ResponseHandler3(16, this), loadingDialog);
    }

    @Override
    public final void reloadPartners() {
        activity.swipeRefresh.setRefreshing(false);
        // Clearing and notifying before loadFriends keeps the adapter from showing old rows while
        // page 1 loads.
        activity.friends.clear();
        activity.page = 1;
        activity.friendAdapter.notifyDataSetChanged();
        activity.loadFriends();
    }
}
