/*
 * Handles taps on the profile screen, with mode picking the action: a confirmation dialog for
 * deleting the account (0) or logging out (any other unlisted mode), opening other screens, taking
 * or picking a profile image, or asking for a QR code. The image actions share state with
 * ProfileFragment. They dismiss its chooser sheet, store the camera target in photoFile and launch
 * through the fragment's launchers, so results reach the callbacks the fragment attached to them.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.FileProvider;

import androidx.core.content.ContextCompat;
import app.dialog.CustomDialog;
import app.dispatch.LibraryActionCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.About;
import id.weldelin.kbk3545a86.main.AccountDetails;
import id.weldelin.kbk3545a86.main.BookRequest;
import id.weldelin.kbk3545a86.main.BooksRead;
import id.weldelin.kbk3545a86.main.EditDonationProfile;
import id.weldelin.kbk3545a86.main.ReadingPartner;
import id.weldelin.kbk3545a86.main.TransactionList;
import id.weldelin.kbk3545a86.main.UserQuotes;

import java.io.File;
import java.util.ArrayList;

public final class AccountMenuClickListener implements View.OnClickListener {

    public final int mode;
    public final ProfileFragment fragment;

    public AccountMenuClickListener(ProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ProfileFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                // Mode 0 and the default differ only in message text and in the action code given
                // to LibraryActionCallback, which is also handed this listener.
                new CustomDialog(fragment.context, fragment.getString(R.string.confirmation), fragment.getString(R.string.confirm_delete_akun),
                        new LibraryActionCallback(28, this)).create().show();
                return;
            case 1: {
                Intent intent = new Intent(fragment.context, ReadingPartner.class);
                // Modes 1, 7 and 12 start through the fragment's context, the other plain screen
                // modes through the fragment itself; neither way waits for a result.
                fragment.context.startActivity(intent);
                return;
            }
            case 2:
                fragment.startActivity(new Intent(fragment.context, UserQuotes.class));
                return;
            case 3:
                fragment.startActivity(new Intent(fragment.context, TransactionList.class));
                return;
            case 4:
                fragment.startActivity(new Intent(fragment.context, BookRequest.class));
                return;
            case 5:
                fragment.imageChooserSheet.dismiss();
                // Without permission, only the permission request is launched and no photo is
                // taken on this tap.
                if (ContextCompat.checkSelfPermission(fragment.context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // photoFile is set before launching because the result handler reads the
                        // image from that file. The authority is the package name plus .provider,
                        // which must match a FileProvider declared for the app or getUriForFile
                        // throws; that error, like a failure creating the file, is printed and
                        // nothing is launched.
                        File imageFile = fragment.session.createImageFile();
                        fragment.photoFile = imageFile;
                        intent.putExtra("output", FileProvider.getUriForFile(fragment.context, fragment.context.getPackageName() + ".provider", imageFile));
                        fragment.cameraLauncher.launch(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    fragment.cameraPermissionLauncher.launch("android.permission.CAMERA");
                }
                return;
            case 6: {
                BottomSheetDialog chooserSheet = fragment.imageChooserSheet;
                // With no chooser sheet the tap is ignored; otherwise the sheet closes and any app
                // answering GET_CONTENT for images is offered, with the result going to
                // galleryLauncher's callback.
                if (chooserSheet != null) {
                    chooserSheet.dismiss();
                    try {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction("android.intent.action.GET_CONTENT");
                        fragment.galleryLauncher.launch(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 7: {
                Intent intent = new Intent(fragment.context, BooksRead.class);
                fragment.context.startActivity(intent);
                return;
            }
            case 8: {
                // Launched through accountDetailsLauncher rather than startActivity so the
                // fragment gets a result back; the current gender and phone go along as extras.
                Intent intent = new Intent(fragment.context, AccountDetails.class);
                intent.putExtra("gender", fragment.gender);
                intent.putExtra("mobile_phone", fragment.mobilePhone);
                fragment.accountDetailsLauncher.launch(intent);
                return;
            }
            case 9: {
                ArrayList noRationalePermissions = new ArrayList<>();
                ArrayList missingPermissions = new ArrayList<>();
                // All missing permissions go into one request: with camera granted and storage
                // not, the array holds only storage, and with both granted the chooser opens at
                // once. Request code 101 comes back in the fragment's permission-result callback.
                if (ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add("android.permission.CAMERA");
                    if (!fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                        noRationalePermissions.add("CAMERA");
                    }
                }
                if (ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
                    if (!fragment.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                        noRationalePermissions.add("Read External Storage");
                    }
                }
                if (missingPermissions.size() > 0) {
                    fragment.requestPermissions((String[]) missingPermissions.toArray(new String[missingPermissions.size()]), 101);
                } else {
                    fragment.showImageChooser();
                }
                return;
            }
            case 10:
                // Disabled before the request is sent, so repeated taps cannot start several QR
                // requests while it stays off; QrCallback in mode 1 handles the reply.
                fragment.qrButton.setEnabled(false);
                fragment.session.getRequest("https://books.example/api/wl/generateQR", new QrCallback(fragment, 1), null);
                return;
            case 11:
                fragment.startActivity(new Intent(fragment.context, About.class));
                return;
            case 12: {
                Intent intent = new Intent(fragment.context, EditDonationProfile.class);
                fragment.context.startActivity(intent);
                return;
            }
            default:
                new CustomDialog(fragment.context, fragment.getString(R.string.confirmation), fragment.getString(R.string.confirm_logout),
                        new LibraryActionCallback(29, this)).create().show();
                return;
        }
    }
}
