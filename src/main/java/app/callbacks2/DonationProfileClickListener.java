/*
 * Click handler for the donation-profile editor, where the mode given at construction picks the
 * action: hide the info container, close the screen, take a photo, pick an image, open the image
 * chooser sheet, or validate and submit the form. The camera and gallery actions dismiss the
 * chooser sheet, check a runtime permission and then use the activity's result launchers.
 * Submission requires each text field to contain some non-whitespace text. It builds a multipart
 * body with the photo when the activity's photoChanged flag is set and a plain form body
 * otherwise, then hands it to EditDonationProfile.submitProfile.
 */
package app.callbacks2;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.EditDonationProfile;

import androidx.core.content.ContextCompat;
import okhttp3.FormBody;
import okhttp3.MultipartBody;

public final class DonationProfileClickListener implements View.OnClickListener {

    /**
     * 0 to 4 select the actions in the switch below; any other value submits the form.
     */
    public final int mode;
    public final EditDonationProfile activity;

    public DonationProfileClickListener(EditDonationProfile activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Uri photoURI;
        Intent takePictureIntent, chooserIntent;
        Context context;
        FormBody requestBody;
        AwesomeValidation awesomeValidation;
        int i = this.mode;
        EditDonationProfile activity = this.activity;
        switch (i) {
            case 0:
                activity.infoContainer.setVisibility(View.GONE);
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                activity.imageChooserSheet.dismiss();
                context = activity.self;
                // Without the CAMERA permission no intent is built, and only a snackbar is shown.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file is stored on the activity, where the submit branch later reads
                        // its name for the photo part.
                        activity.photoFile = activity.apiClient.createImageFile();
                        // The authority is the package name plus ".provider" and must match a
                        // FileProvider the app declares. Otherwise getUriForFile throws, and the
                        // catch shows the capture error.
                        photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", activity.photoFile);
                        // EXTRA_OUTPUT makes the camera app write the full image to this URI
                        // instead of returning a thumbnail.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        activity.cameraLauncher.launch(takePictureIntent);
                    } catch (Exception e) {
                        Snackbar.make(activity.mainContainer, context.getString(R.string.error_image_capture), Snackbar.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Snackbar.make(activity.mainContainer, context.getString(R.string.error_camera_permission), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case 3:
                activity.imageChooserSheet.dismiss();
                context = activity.self;
                // Picking from the gallery is allowed only with READ_EXTERNAL_STORAGE; when it is
                // denied, only a snackbar appears.
                if (ContextCompat.checkSelfPermission(activity.self, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        chooserIntent = new Intent();
                        chooserIntent.setType("image/*");
                        chooserIntent.setAction(Intent.ACTION_GET_CONTENT);
                        activity.galleryLauncher.launch(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Snackbar.make(activity.mainContainer, context.getString(R.string.error_storage_permission), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case 4:
                activity.imageChooserSheet.show();
                break;
            default:
                awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
                // Any text containing at least one non-whitespace character passes the pattern, so
                // "  a" is accepted while "" and "   " are rejected.
                awesomeValidation.addValidation(activity.fullNameInput, "(?m)^\\s*\\S+[\\s\\S]*$", activity.getString(R.string.validate_fullname));
                awesomeValidation.addValidation(activity.positionInput, "(?m)^\\s*\\S+[\\s\\S]*$", activity.getString(R.string.validate_position));
                awesomeValidation.addValidation(activity.descriptionInput, "(?m)^\\s*\\S+[\\s\\S]*$", activity.getString(R.string.validate_description));
                // Nothing is sent unless all three fields pass.
                if (awesomeValidation.validate()) {
                    String name = activity.fullNameInput.getText().toString();
                    String position = activity.positionInput.getText().toString();
                    String desc = activity.descriptionInput.getText().toString();
                    // With a new photo the body must be multipart, so the bytes in
                    // activity.requestBody travel as the "foto" part under photoFile's name. This
                    // relies on photoFile and requestBody being set whenever photoChanged is true.
                    if (activity.photoChanged) {
                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                        multipartBuilder.setType(MultipartBody.FORM);
                        multipartBuilder.addFormDataPart("foto", activity.photoFile.getName(), activity.requestBody);
                        multipartBuilder.addFormDataPart("nama", name);
                        multipartBuilder.addFormDataPart("jabatan", position);
                        multipartBuilder.addFormDataPart("deskripsi", desc);
                        MultipartBody finalBody = multipartBuilder.build();
                        EditDonationProfile.submitProfile(activity, finalBody);
                    } else {
                        // Without a new photo, the same three text fields go as a URL-encoded
                        // form.
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        formBuilder.add("nama", name);
                        formBuilder.add("jabatan", position);
                        formBuilder.add("deskripsi", desc);
                        requestBody = formBuilder.build();
                        EditDonationProfile.submitProfile(activity, requestBody);
                    }
                }
                break;
        }
    }
}
