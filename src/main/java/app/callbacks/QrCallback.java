/*
 * Handles the profile tab's network answers and its gallery result, picking the branch by kind.
 * Answers to the profile and QR requests go through onSuccess2 to showProfile and showQrCode. A
 * picked image comes into onActivityResult, which reads it fully into memory and posts it as a
 * multipart upload with a progress dialog. Every failed answer re-enables the QR button where it
 * applies, shows the authentication error if the fragment still has a view, and broadcasts a
 * logout.
 */
package app.callbacks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.squareup.picasso.RequestCreator;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

import org.json.JSONObject;

import app.dialog.ProgressDialogBuilder;
import app.library.JsonResponseListener;
import app.library.RoundedCornerTransform;
import app.util.RequestBuilder;

import id.weldelin.kbk3545a86.R;

/**
 * The profile tab's answers; {@code kind} selects which.
 * 0 userProfile: name, e-mail, photo and counts of the profile (gender and phone are kept for AccountDetails),
 * 1 generateQR: shows the user's own QR code (the code reading partners scan),
 * 2 a photo picked from the gallery: uploaded as the new profile photo (answer handled by ResponseHandler3 kind 2).
 */
public final class QrCallback implements JsonResponseListener, ActivityResultCallback<ActivityResult> {
    public final ProfileFragment fragment;
    public final int kind;

    public QrCallback(ProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onSuccess2(JSONObject response) {
        switch (kind) {
            case 0:
                showProfile(response);
                break;
            case 1:
                showQrCode(response);
                break;
            // Any other kind, including the upload kind, does nothing on success.
            default:
                break;
        }
    }

    @Override
    public final void onFailure2(JSONObject response) {
        // The button is also re-enabled at the start of showQrCode, so it is usable again after a
        // success or a failure.
        if (kind == 1 && fragment.qrButton != null) fragment.qrButton.setEnabled(true);
        // The snackbar needs an attached fragment with a view. The logout broadcast below is sent
        // either way.
        if (fragment.isAdded() && fragment.getView() != null) {
            Snackbar.make(fragment.getView(), fragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
        }
        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
    }

    // Gallery result: the picked image goes up as multipart part "foto".
    @Override
    public final void onActivityResult(ActivityResult result) {
        // A cancelled pick, a missing intent or a missing URI returns without any request.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || result.getData().getData() == null) return;
        try {
            Uri uri = result.getData().getData();
            byte[] bytes;
            try (InputStream in = fragment.context.getContentResolver().openInputStream(uri)) {
                // The whole image is read into one byte array; try-with-resources closes the
                // stream even when reading fails.
                bytes = Okio.buffer(Okio.source(in)).readByteArray();
            }
            // The part is always declared as image/jpeg and named after the user id plus ".jpg",
            // whatever format was picked.
            RequestBody photo = RequestBody.create(bytes, MediaType.get("image/jpeg"));
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("foto", fragment.session.getUserId() + ".jpg", photo)
                    .build();
            AlertDialog dialog = new ProgressDialogBuilder(fragment.context).setMessage(fragment.getString(R.string.please_wait)).create();
            dialog.show();
            // The progress dialog goes to postRequest together with a handler of kind 2 that holds
            // this callback.
            fragment.session.postRequest("https://library.example/api/wl/updateFoto", body, new ResponseHandler3(2, this), dialog);
        } catch (Exception e) {
            // A read or build error is only logged, and the user sees nothing.
            RequestBuilder.logError(e, "[WELDELIN]");
        }
    }

    private void showProfile(JSONObject response) {
        try {
            // A code other than 200, or a fragment whose view is gone, returns quietly and leaves
            // the old values on screen.
            if (response.getInt("code") != 200 || fragment.getView() == null) return;
            JSONObject data = response.getJSONObject("data");
            String name = data.optString("nama");
            String photo = data.optString("url_foto");
            fragment.fullname.setText(name);
            fragment.emailText.setText(data.optString("email"));
            // If the counts are missing from the answer, the fields show "0".
            fragment.booksRead.setText(data.optString("total_baca", "0"));
            fragment.quotes.setText(data.optString("total_quote", "0"));
            fragment.gender = data.optString("jk");
            fragment.mobilePhone = data.optString("no_hp");
            // The name and photo URL are stored in preferences even when the photo URL is empty.
            fragment.session.editor.putString("NAME", name).putString("URL_PROFILE", photo).apply();
            // Picasso loads the photo only when there is a URL. It fits and centre-crops the
            // image, rounds its corners with radius 30, and shows the avatar placeholder while
            // loading.
            if (!photo.isEmpty()) {
                RequestCreator request = fragment.session.createPicasso().load(photo);
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.ic_avatar_placeholder);
                request.transform(new RoundedCornerTransform(30));
                request.into(fragment.profileImage, null);
            }
        } catch (Exception e) {
            RequestBuilder.logError(e, "[WELDELIN]");
        }
    }

    private void showQrCode(JSONObject response) {
        // The button is re-enabled before the try, so a failed encode cannot leave it disabled.
        fragment.qrButton.setEnabled(true);
        try {
            if (response.getInt("code") == 200) {
                // The qr string is encoded as a 600 by 600 pixel bitmap and shown in a 16 dp
                // padded ImageView inside a plain OK dialog.
                Bitmap code = new BarcodeEncoder().encodeBitmap(response.getString("qr"), BarcodeFormat.QR_CODE, 600, 600);
                ImageView image = new ImageView(fragment.context);
                image.setImageBitmap(code);
                int pad = fragment.session.dpToPx(16);
                image.setPadding(pad, pad, pad, pad);
                new AlertDialog.Builder(fragment.context)
                        .setTitle(fragment.getString(R.string.my_qr_code))
                        .setView(image)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            } else {
                Snackbar.make(fragment.scrollView, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            RequestBuilder.logError(e, "[WELDELIN]");
        }
    }
}
