/*
 * Second sign-up screen that holds fields for education, occupation, ID card type, ID number and
 * an ID card photo, plus the name, email, gender, phone and password passed in the launching
 * Intent. onCreate connects the buttons, fields, ID image and privacy link to SignUpClickListener2
 * instances and registers two activity-result launchers; every listener and handler is built with
 * this activity, so they work through its public fields. Choosing the ID photo depends on camera
 * and image-read permissions, and onRequestPermissionsResult opens the camera/gallery sheet only
 * when both count as granted. submitRegistration replaces the form with the loading layout and
 * posts a multipart body, with the reply going to a ResponseHandler.
 */
package id.weldelin.kbk3545a86.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.Map;

import androidx.activity.result.contract.ActivityResultContracts;

import id.weldelin.kbk3545a86.R;

import okhttp3.MultipartBody;

import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler2;
import app.callbacks.ResponseHandler3;

import app.callbacks2.FocusStyleListener;
import app.callbacks2.SignUpClickListener2;

import app.library.LibraryDatabase;

public class SignUpEx extends AppCompatActivity {

    /**
     * Self-reference handed to helpers and dialogs that need this activity as a Context; it is the
     * same object as this.
     */
    public final SignUpEx activity = this;

    /**
     * Shared client from LibraryDatabase.getInstance, assigned in onCreate; submitRegistration
     * posts through it, so that method depends on onCreate having run.
     */
    public LibraryDatabase apiClient;

    public EditText educationField, occupationField, idCardTypeField, idCardNumberField;
    public ImageButton showEducationButton, showOccupationButton, showCardTypeButton;

    public ImageView idCardImage;
    public CheckBox agreeCheckBox;

    public View loadingLayout, warningLayout, successLayout;
    public TextView progressText, warningText, successText;

    /**
     * Filled from Intent extras at the end of onCreate; getStringExtra leaves a field null when
     * the launching Intent has no value under that key.
     */
    public String fullName, email, gender, phone, password;

    /**
     * showImageChooser creates a new dialog on every call and overwrites this reference with it.
     */
    public BottomSheetDialog imageChooserSheet;
    public boolean submitting = false;
    public ImageView avatarView; // the camera result shows in the ID card view
    public boolean photoChanged = false;

    public ActivityResultLauncher permissionLauncher;
    public ActivityResultLauncher imageLauncher;

    public LinearLayout mainContainer;

    public static final int NO_FLAGS = 0;

    /**
     * A single focus listener instance is shared by the three pick-only fields that onCreate sets
     * to TYPE_NULL.
     */
    public final FocusStyleListener focusListener = new FocusStyleListener(this, 4);


    /**
     * The listener fields differ only in the integer passed with the activity; one class serves
     * the warning and success buttons, the three pickers, the ID image, submit, camera, gallery
     * and the privacy link.
     */
    public final SignUpClickListener2 warningButtonListener = 
        new SignUpClickListener2(this, 2);

    public final SignUpClickListener2 successButtonListener = 
        new SignUpClickListener2(this, 3);

    // Click Listeners
    public final SignUpClickListener2 educationClickListener =
        new SignUpClickListener2(this, 4);

    public final SignUpClickListener2 occupationClickListener =
        new SignUpClickListener2(this, 5);

    public final SignUpClickListener2 cardTypeClickListener =
        new SignUpClickListener2(this, 6);

    public final SignUpClickListener2 idCardClickListener =
        new SignUpClickListener2(this, 7);

    public final SignUpClickListener2 submitListener =
        new SignUpClickListener2(this, 8);

    public final SignUpClickListener2 cameraListener =
        new SignUpClickListener2(this, 9);

    public final SignUpClickListener2 galleryListener =
        new SignUpClickListener2(this, 0);

    public final SignUpClickListener2 privacyListener =
        new SignUpClickListener2(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_ex);

        // Both launchers are registered during onCreate, before the activity starts, as
        // registerForActivityResult requires. With the StartActivityForResult contract, any
        // activity launched through them returns its result to the paired handler object, not to
        // onRequestPermissionsResult.
        permissionLauncher =
            registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ResponseHandler3(18, this)
            );

        imageLauncher =
            registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ResponseHandler2(13, this)
            );

        apiClient = LibraryDatabase.getInstance(activity);

        // Initialize Views
        educationField = findViewById(R.id.education);
        occupationField = findViewById(R.id.occupation);
        showEducationButton = findViewById(R.id.showEducation);
        showOccupationButton = findViewById(R.id.showOccupation);

        idCardImage = findViewById(R.id.idCard);
        // From here on avatarView and idCardImage refer to one view object, so an image set
        // through either field shows in the same place.
        avatarView = idCardImage;
        idCardTypeField = findViewById(R.id.idcardType);
        showCardTypeButton = findViewById(R.id.showCardType);
        idCardNumberField = findViewById(R.id.idcardNumber);

        loadingLayout = findViewById(R.id.loadingLayout);
        warningLayout = findViewById(R.id.warningLayout);
        successLayout = findViewById(R.id.successLayout);

        mainContainer = findViewById(R.id.mainContainer);

        // TYPE_NULL keeps the soft keyboard from opening for these three fields; their values come
        // from the click listeners attached below instead of typing.
        educationField.setInputType(InputType.TYPE_NULL);
        occupationField.setInputType(InputType.TYPE_NULL);
        idCardTypeField.setInputType(InputType.TYPE_NULL);

        // These views are looked up inside each overlay layout, so the ids only have to be unique
        // within that layout.
        progressText = loadingLayout.findViewById(R.id.progressText);
        warningText = warningLayout.findViewById(R.id.warningText);
        successText = successLayout.findViewById(R.id.successText);

        Button btnWarning = warningLayout.findViewById(R.id.btnWarning);
        Button btnSuccess = successLayout.findViewById(R.id.btnSuccess);

        btnWarning.setOnClickListener(warningButtonListener);
        btnSuccess.setOnClickListener(successButtonListener);

        // The same listener object is also set on the matching field further down, so tapping
        // either the arrow button or the field reaches the same handler.
        showEducationButton.setOnClickListener(educationClickListener);
        showOccupationButton.setOnClickListener(occupationClickListener);
        showCardTypeButton.setOnClickListener(cardTypeClickListener);

        idCardImage.setOnClickListener(idCardClickListener);

        educationField.setOnClickListener(educationClickListener);
        occupationField.setOnClickListener(occupationClickListener);
        idCardTypeField.setOnClickListener(cardTypeClickListener);

        educationField.setOnFocusChangeListener(focusListener);
        occupationField.setOnFocusChangeListener(focusListener);
        idCardTypeField.setOnFocusChangeListener(focusListener);

        Button btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(submitListener);

        agreeCheckBox = findViewById(R.id.checkbox);

        TextView privacyLink = findViewById(R.id.privacyLink);
        privacyLink.setOnClickListener(privacyListener);

        // Retrieve User Registration Data
        Intent intent = getIntent();

        // The keys are fixed strings that the launching screen has to use when it puts the values
        // into the Intent.
        fullName = intent.getStringExtra("fullname");
        email = intent.getStringExtra("email");
        gender = intent.getStringExtra("gender");
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
    }

    @Override
    public final void onRequestPermissionsResult(
        int requestCode,
        @NonNull String[] permissions,
        @NonNull int[] grantResults
    ) {

        // Only request code 101 is handled; any other code skips straight to the super call at the
        // end.
        if (requestCode == 101) {

            // Permissions missing from the result are treated as granted
            Map<String, Integer> grants = new HashMap<>();

            // Defaults are seeded first and then overwritten by the real results. For example, a
            // result holding only CAMERA=DENIED leaves the image-read entry at GRANTED, but the
            // CAMERA entry makes allGranted false.
            grants.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

            // From Android 13 (TIRAMISU), reading images uses READ_MEDIA_IMAGES in place of
            // READ_EXTERNAL_STORAGE, so the seeded key depends on the running SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                grants.put(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    PackageManager.PERMISSION_GRANTED
                );
            } else {
                grants.put(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    PackageManager.PERMISSION_GRANTED
                );
            }

            // This loop reads grantResults at the same index as permissions, so it relies on both
            // arrays having the same length. A permission outside the seeded pair is stored but
            // never checked.
            for (int i = 0; i < permissions.length; i++) {
                grants.put(permissions[i], grantResults[i]);
            }

            boolean allGranted;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                // Both lookups hit keys seeded above, so unboxing the Integer never meets a null.
                allGranted =
                    grants.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    grants.get(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;

            } else {

                allGranted =
                    grants.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    grants.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }

            // When both are granted, the method returns without calling super. On denial it shows
            // a short toast and then falls through to the super call.
            if (allGranted) {
                showImageChooser();
                return;
            } else {
                Toast.makeText(
                    activity,
                    getString(R.string.permission_denied),
                    Toast.LENGTH_SHORT
                ).show();
            }
        }

        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        );
    }

    /**
     * Builds a fresh bottom sheet from the chooser layout and hands its camera and gallery rows
     * the cameraListener and galleryListener fields. The sheet is stored in imageChooserSheet
     * before it is shown.
     */
    public final void showImageChooser() {

        imageChooserSheet = new BottomSheetDialog(activity);
        imageChooserSheet.setContentView(R.layout.image_chooser_bottom_sheet);

        LinearLayout btnCamera =
            imageChooserSheet.findViewById(R.id.btnCamera);

        LinearLayout btnGallery =
            imageChooserSheet.findViewById(R.id.btnGallery);

        btnCamera.setOnClickListener(cameraListener);
        btnGallery.setOnClickListener(galleryListener);

        imageChooserSheet.show();
    }

    /**
     * Static, so the activity is passed in explicitly. The form is hidden and the loading text set
     * before the request is sent, so the loading state is on screen while the post is pending; the
     * outcome is handled by a ResponseHandler built with 18 and this activity.
     */
    public static void submitRegistration(
        SignUpEx activity,
        MultipartBody requestBody
    ) {

        activity.mainContainer.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);

        activity.progressText.setText(
            activity.getString(R.string.signing_up)
        );

        activity.apiClient.postRequest(
            "https://library.example/api/wl/simpleRegistration",
            requestBody,
            new ResponseHandler(18, activity),
            null
        );
    }
}
