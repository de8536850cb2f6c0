/*
 * Handles the JSON replies for the donation-profile editor, with the mode given at construction
 * choosing how. In mode 0 a success reply fills the inputs from the "nama", "jabatan" and
 * "deskripsi" fields and loads the "foto" URL into the profile image. Any other mode shows the
 * reply's msg in a snackbar. Every success reply hides the progress layout first, and a non-200
 * code or a parse error shows the warning layout instead. A failure in any mode shows an
 * authentication error and sends a logout broadcast through the local broadcast manager.
 */
package app.callbacks2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.EditDonationProfile;

import org.json.JSONObject;

import app.library.JsonResponseListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.RequestBuilder;

public final class DonationProfileCallback implements JsonResponseListener {

    /**
     * 0 means the reply carries the profile to show; any other value means it carries only a
     * message to display.
     */
    public final int mode;
    public final EditDonationProfile activity;

    public DonationProfileCallback(EditDonationProfile editDonationProfile, int i) {
        this.mode = i;
        this.activity = editDonationProfile;
    }

    @Override
    public final void onFailure2(JSONObject response) {
        int i = this.mode;
        EditDonationProfile activity = this.activity;
        switch (i) {
            // Every mode reacts to a failure the same way: a short snackbar (duration -1 is
            // Snackbar.LENGTH_SHORT), then the logout broadcast.
            case 0:
                Snackbar.make(activity.mainContainer, activity.getString(R.string.error_authentication), -1).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity.self));
                break;
            default:
                Snackbar.make(activity.mainContainer, activity.getString(R.string.error_authentication), -1).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity.self));
                break;
        }
    }

    @Override
    public final void onSuccess2(JSONObject response) {
        String str;
        int i;
        int i2 = this.mode;
        EditDonationProfile activity = this.activity;
        switch (i2) {
            case 0:
                try {
                    // Hidden before any parsing, so the progress layout also disappears when
                    // getInt throws and the catch shows the warning.
                    activity.progressLayout.setVisibility(View.GONE);
                    i = response.getInt("code");
                    if (i == 200) {
                        activity.mainContainer.setVisibility(View.VISIBLE);
                        // The inputs are filled only when exactly one record comes back; with a
                        // total of 0 or 2, the container is shown and the inputs keep their
                        // current text.
                        if (response.getInt("total") == 1) {
                            JSONObject data = response.getJSONObject("data");
                            str = data.getString("nama");
                            activity.fullNameInput.setText(str);
                            str = data.getString("jabatan");
                            activity.positionInput.setText(str);
                            str = data.getString("deskripsi");
                            activity.descriptionInput.setText(str);
                            str = data.getString("foto");
                            // The image is loaded with the client's Picasso instance, scaled to
                            // fit and center-cropped into the view; if the load fails, the
                            // launcher icon is shown instead.
                            RequestCreator requestCreator = activity.apiClient.createPicasso().load(str);
                            requestCreator.fit();
                            requestCreator.centerCrop();
                            requestCreator.error(R.mipmap.ic_launcher);
                            requestCreator.into(activity.profileImage, null);
                        }
                    } else {
                        // For a non-200 code the server's msg goes into the warning area, and the
                        // main container stays hidden.
                        activity.warningLayout.setVisibility(View.VISIBLE);
                        str = response.getString("msg");
                        activity.warningText.setText(str);
                    }
                } catch (Exception e) {
                    // A missing key or wrong type throws JSONException, and the warning then reads
                    // "ERROR : " followed by the exception message.
                    activity.warningLayout.setVisibility(View.VISIBLE);
                    activity.warningText.setText("ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    activity.progressLayout.setVisibility(View.GONE);
                    i = response.getInt("code");
                    if (i == 200) {
                        activity.mainContainer.setVisibility(View.VISIBLE);
                        str = response.getString("msg");
                        Snackbar.make(activity.mainContainer, str, -1).show();
                    } else {
                        activity.warningLayout.setVisibility(View.VISIBLE);
                        str = response.getString("msg");
                        activity.warningText.setText(str);
                    }
                } catch (Exception e) {
                    activity.warningLayout.setVisibility(View.VISIBLE);
                    activity.warningText.setText("ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
                break;
        }
    }
}
