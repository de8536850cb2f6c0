/*
 * Serves every clickable control of the sign-up screen through one class, with the mode given at
 * construction choosing the action. Mode 0 opens the gallery picker, 1 the privacy-policy page, 2
 * reveals the form, 3 returns to login, 4 to 6 open choice dialogs, 7 checks camera and storage
 * permissions before the image chooser, 8 submits the registration, and any other value launches
 * the camera. Choice lists come from semicolon-separated preference strings or from a resource
 * array. Submission reads the values stored on SignUpEx and the form fields, builds a multipart
 * form and hands it to SignUpEx.submitRegistration.
 */
package app.callbacks2;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;


import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import androidx.core.content.ContextCompat;
import app.dialog.ChoiceDialog;
import app.library.LibraryDatabase;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Login;
import id.weldelin.kbk3545a86.main.SignUpEx;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class SignUpClickListener2 implements View.OnClickListener
{
    public final int mode;
    public final SignUpEx activity;

    public SignUpClickListener2(SignUpEx activity, int mode)
    {
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Stays null unless mode 8 manages to encode the ID-card picture; null later selects a
        // body without the picture.
        byte[] idCardData = null;
        SignUpEx activity = this.activity;

        switch(mode) {
            case 0:
                // With no chooser sheet the click does nothing, and the picker is not opened.
                if(activity.imageChooserSheet != null) {
                    activity.imageChooserSheet.dismiss();

                    try {
                        Intent mediaIntent = new Intent();
                        mediaIntent.setType("image/*");
                        mediaIntent.setAction(Intent.ACTION_GET_CONTENT);
                        // The picked image comes back through the activity's imageLauncher.
                        activity.imageLauncher.launch(mediaIntent);
                    } catch(ActivityNotFoundException ane) {
                        ane.printStackTrace();
                    }
                }
                break;
            case 6:
                LibraryDatabase libraryDb = activity.apiClient;
                ArrayList<String> identities = new ArrayList<>();
                // "-" is the fallback when the key is absent and leaves the list empty. Otherwise
                // the stored text is split on ";", so "a;b" yields two choices.
                String identityCards = libraryDb.prefs.getString("IDENTITIES", "-");
                if(!identityCards.equals("-")) {
                    List<String> idCards = Arrays.asList(identityCards.split(";"));
                    identities = new ArrayList<>(idCards);
                }

                // The dialog is given the ID-card type field as its target.
                new ChoiceDialog(activity.activity, identities, activity.idCardTypeField).create().show();
                break;
            case 5:
                ArrayList<String> occupations = new ArrayList<>();
                String occupationList = activity.apiClient.prefs.getString("OCCUPATIONS", "-");
                if(!occupationList.equals("-")) {
                    List<String> occupationItems = Arrays.asList(occupationList.split(";"));
                    occupations = new ArrayList<>(occupationItems);
                }

                new ChoiceDialog(activity.activity, occupations, activity.occupationField).create().show();
                break;
            case 4:
                // Education choices come from a resource array rather than preferences, and are
                // copied into an ArrayList like the other lists.
                List<String> educations = Arrays.asList(activity.getResources().getStringArray(R.array.educations));
                ArrayList<String> educationList = new ArrayList<>(educations);

                new ChoiceDialog(activity.activity, educationList, activity.educationField).create().show();
                break;
            case 8:
                // Nothing is validated or sent until the terms box is checked; otherwise a toast
                // asks for agreement.
                if(activity.agreeCheckBox.isChecked()) {
                    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
                    // The pattern passes once some line has a non-blank character, so "   " fails
                    // and " x" passes. Only education and occupation are checked, not the ID-card
                    // fields.
                    mAwesomeValidation.addValidation(activity.educationField, "(?m)^\\s*\\S+[\\s\\S]*$", activity.getString(R.string.validate_education));
                    mAwesomeValidation.addValidation(activity.occupationField, "(?m)^\\s*\\S+[\\s\\S]*$", activity.getString(R.string.validate_occupation));

                    if(mAwesomeValidation.validate()) {
                        String education;
                        String occupation;
                        String idCardNumber;
                        String idCardType;
                        MultipartBody body;

                        // The picture is encoded only when submitting or photoChanged is set;
                        // otherwise the form goes out without an id_card part.
                        if(activity.submitting || activity.photoChanged) {
                            // encode the ID card picture as JPEG
                            try {
                                // A drawable that is missing or is not a BitmapDrawable throws
                                // here. The catch leaves idCardData null, which sends the form
                                // without the picture.
                                Bitmap bitmap = ((BitmapDrawable) activity.idCardImage.getDrawable()).getBitmap();
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // Quality 100 keeps the JPEG at full quality, at the cost of a
                                // larger upload.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                byte[] imgByteArray = stream.toByteArray();
                                stream.close();
                                idCardData = imgByteArray;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if(idCardData != null) {
                                education = activity.educationField.getText().toString();
                                occupation = activity.occupationField.getText().toString();
                                idCardNumber = activity.idCardNumberField.getText().toString();
                                idCardType = activity.idCardTypeField.getText().toString();
                                // The phone part is added only when the phone is non-blank after
                                // trimming; the other branch builds the same form without it.
                                if(!activity.phone.trim().isEmpty()) {
                                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                                    multipartBuilder.setType(MultipartBody.FORM);
                                    multipartBuilder.addFormDataPart("email", activity.email);
                                    multipartBuilder.addFormDataPart("fullname", activity.fullName);
                                    multipartBuilder.addFormDataPart("phone", activity.phone);
                                    multipartBuilder.addFormDataPart("gender", activity.gender);
                                    multipartBuilder.addFormDataPart("password", activity.password);
                                    multipartBuilder.addFormDataPart("education", education);
                                    multipartBuilder.addFormDataPart("occupation", occupation);
                                    multipartBuilder.addFormDataPart("card_type", idCardType);
                                    multipartBuilder.addFormDataPart("card_number", idCardNumber);

                                    MediaType jpegType = MediaType.get("image/jpeg");

                                    int length = idCardData.length;
                                    // Offset 0 and the full length send the whole byte array as
                                    // the file id_card.jpg with type image/jpeg.
                                    multipartBuilder.addFormDataPart("id_card", "id_card.jpg", RequestBody.create(idCardData, jpegType, 0, length));

                                    body = multipartBuilder.build();
                                    SignUpEx.submitRegistration(activity, body);
                                } else {
                                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                                    multipartBuilder.setType(MultipartBody.FORM);
                                    multipartBuilder.addFormDataPart("email", activity.email);
                                    multipartBuilder.addFormDataPart("fullname", activity.fullName);
                                    multipartBuilder.addFormDataPart("gender", activity.gender);
                                    multipartBuilder.addFormDataPart("password", activity.password);
                                    multipartBuilder.addFormDataPart("education", education);
                                    multipartBuilder.addFormDataPart("occupation", occupation);
                                    multipartBuilder.addFormDataPart("card_type", idCardType);
                                    multipartBuilder.addFormDataPart("card_number", idCardNumber);

                                    MediaType jpegType = MediaType.get("image/jpeg");

                                    int length = idCardData.length;
                                    multipartBuilder.addFormDataPart("id_card", "id_card.jpg", RequestBody.create(idCardData, jpegType, 0, length));

                                    body = multipartBuilder.build();
                                    SignUpEx.submitRegistration(activity, body);
                                }
                            } else {
                                // Reached when encoding failed. This body, like the one below, has
                                // no phone part and no id_card part, whatever the phone value.
                                education = activity.educationField.getText().toString();
                                occupation = activity.occupationField.getText().toString();
                                idCardNumber = activity.idCardNumberField.getText().toString();
                                idCardType = activity.idCardTypeField.getText().toString();

                                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                                multipartBuilder.setType(MultipartBody.FORM);
                                multipartBuilder.addFormDataPart("email", activity.email);
                                multipartBuilder.addFormDataPart("fullname", activity.fullName);
                                multipartBuilder.addFormDataPart("gender", activity.gender);
                                multipartBuilder.addFormDataPart("password", activity.password);
                                multipartBuilder.addFormDataPart("education", education);
                                multipartBuilder.addFormDataPart("occupation", occupation);
                                multipartBuilder.addFormDataPart("card_type", idCardType);
                                multipartBuilder.addFormDataPart("card_number", idCardNumber);
                                body = multipartBuilder.build();
                                SignUpEx.submitRegistration(activity, body);
                            }
                        } else {
                            // Neither flag is set, so the same text-only form is sent.
                            education = activity.educationField.getText().toString();
                            occupation = activity.occupationField.getText().toString();
                            idCardNumber = activity.idCardNumberField.getText().toString();
                            idCardType = activity.idCardTypeField.getText().toString();

                            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                            multipartBuilder.setType(MultipartBody.FORM);
                            multipartBuilder.addFormDataPart("email", activity.email);
                            multipartBuilder.addFormDataPart("fullname", activity.fullName);
                            multipartBuilder.addFormDataPart("gender", activity.gender);
                            multipartBuilder.addFormDataPart("password", activity.password);
                            multipartBuilder.addFormDataPart("education", education);
                            multipartBuilder.addFormDataPart("occupation", occupation);
                            multipartBuilder.addFormDataPart("card_type", idCardType);
                            multipartBuilder.addFormDataPart("card_number", idCardNumber);
                            body = multipartBuilder.build();
                            SignUpEx.submitRegistration(activity, body);
                        }
                    }
                } else {
                    Toast.makeText(activity.activity, activity.getString(R.string.warning_terms_agree), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // Mode 2 swaps the loading view for the main form.
                activity.loadingLayout.setVisibility(View.GONE);
                activity.mainContainer.setVisibility(View.VISIBLE);
                break;
            case 7:
                List<String> neededPermissions = new ArrayList<>();
                List<String> deniedPermissions = new ArrayList<>();

                // Each permission that is not granted goes into deniedPermissions, which decides
                // whether to ask.
                if(activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(Manifest.permission.CAMERA);
                    if(!activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        neededPermissions.add("CAMERA");
                    }
                }
                if(activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if(!activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        neededPermissions.add("Read External Storage");
                    }
                }

                if(deniedPermissions.size() > 0) {
                    String[] permissionList = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                    // All missing permissions are requested together under code 101; the chooser
                    // opens only when both were already granted.
                    activity.requestPermissions(permissionList, 101);
                } else {
                    activity.showImageChooser();
                }
                break;
            case 3:
                Intent intent = new Intent(activity.activity, Login.class);
                // With CLEAR_TOP, if Login already sits in the task, the activities above it are
                // closed and that instance comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case 1:
                // The "-" fallback means no policy URL was stored, and the click does nothing.
                String privacyUrl = activity.apiClient.prefs.getString("PRIVACY_POLICY", "-");
                if(!privacyUrl.equals("-")) {
                    try {
                        Intent tabIntent = new Intent(Intent.ACTION_VIEW);
                        SignUpEx context = activity.activity;

                        // custom tab with the app's toolbar color
                        Integer customTabToolbarColor = ContextCompat.getColor(context, R.color.primary_color) | 0xff000000;
                        Bundle sessionArgs = new Bundle();
                        if(customTabToolbarColor != null) {
                            sessionArgs.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", customTabToolbarColor);
                        }

                        // A new intent never has the session extra yet, so the null-binder bundle
                        // is always added; Custom Tabs reads the presence of this extra as a
                        // request for a custom tab.
                        if(!tabIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                            Bundle bundle = new Bundle();
                            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                            tabIntent.putExtras(bundle);
                        }
                        tabIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                        tabIntent.putExtras(new Bundle());
                        // The toolbar color bundle is merged into the intent's extras here.
                        tabIntent.putExtras(sessionArgs);

                        tabIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                        tabIntent.setData(Uri.parse(privacyUrl));

                        // If this launch throws, the catch retries with a plain view intent.
                        ContextCompat.startActivity(context, tabIntent, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Uri website = Uri.parse(privacyUrl);
                        Intent browserIntent = new Intent("android.intent.action.VIEW", website);
                        try {
                        activity.startActivity(browserIntent);
                        } catch (ActivityNotFoundException ane) {
                            // With no app able to open the link at all, a toast reports that no
                            // activity was found.
                            Toast.makeText(activity, activity.getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                // Modes not listed above land here: the chooser sheet, if present, is closed and
                // the camera capture intent is started.
                if(activity.imageChooserSheet != null) {
                    activity.imageChooserSheet.dismiss();
                }
                try {
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture result returns through the activity's permissionLauncher.
                    activity.permissionLauncher.launch(cameraIntent);
                } catch(ActivityNotFoundException ane) {
                    // With no camera app, the error is only printed.
                    ane.printStackTrace();
                }
        }
    }
}
