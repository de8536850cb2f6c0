/*
 * Lets the donor edit their public profile. On creation it registers a camera launcher and a
 * gallery launcher, binds the form views, and wires each button to a DonationProfileClickListener
 * told apart by an int code. It then fetches the current profile with a DonationProfileCallback of
 * code 0. submitProfile sends a prepared body to the update endpoint with a
 * DonationProfileCallback of code 1. The photo file, bitmap, photoChanged flag and request body
 * are public fields that code holding the activity shares between those steps.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler2;
import app.callbacks2.DonationProfileCallback;
import app.callbacks2.DonationProfileClickListener;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

import java.io.File;

import okhttp3.RequestBody;

/**
 * The donor profile shown to others: name, position, description and photo (camera or gallery).
 */
public class EditDonationProfile extends AppCompatActivity {
    public Context self;
    public LibraryDatabase apiClient;
    public View mainContainer, progressLayout, warningLayout, infoContainer;
    public TextView warningText;
    public EditText fullNameInput, positionInput, descriptionInput;
    public ImageView profileImage;
    public BottomSheetDialog imageChooserSheet;
    public ActivityResultLauncher<Intent> cameraLauncher, galleryLauncher;
    public File photoFile;
    public Bitmap photoBitmap;
    /**
     * A boolean field, so it starts false; this class never sets it.
     */
    public boolean photoChanged;
    public RequestBody requestBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_donation_profile);
        self = this;
        apiClient = LibraryDatabase.getInstance(this);
        // registerForActivityResult must be called before the activity reaches STARTED, and
        // calling it at the top of onCreate meets that rule. The camera result goes to
        // ResponseHandler2 code 7 and the gallery result to ResponseHandler code 21.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResponseHandler2(7, this));
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResponseHandler(21, this));
        mainContainer = findViewById(R.id.mainContainer);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        warningText = findViewById(R.id.warningText);
        infoContainer = findViewById(R.id.infoContainer);
        fullNameInput = findViewById(R.id.fullNameInput);
        positionInput = findViewById(R.id.positionInput);
        descriptionInput = findViewById(R.id.descriptionInput);
        profileImage = findViewById(R.id.profileImage);
        // Created once per activity and not shown here. Its camera and gallery buttons are looked
        // up only after setContentView, because the sheet has no views to find before then.
        imageChooserSheet = new BottomSheetDialog(this);
        imageChooserSheet.setContentView(R.layout.image_chooser_bottom_sheet);
        imageChooserSheet.findViewById(R.id.btnCamera).setOnClickListener(new DonationProfileClickListener(this, 2));
        imageChooserSheet.findViewById(R.id.btnGallery).setOnClickListener(new DonationProfileClickListener(this, 3));
        findViewById(R.id.btnCloseInfo).setOnClickListener(new DonationProfileClickListener(this, 0));
        findViewById(R.id.btnBack).setOnClickListener(new DonationProfileClickListener(this, 1));
        profileImage.setOnClickListener(new DonationProfileClickListener(this, 4));
        findViewById(R.id.btnSave).setOnClickListener(new DonationProfileClickListener(this, 5));
        // Code 0 on the callback separates this initial profile fetch from the update reply, which
        // uses code 1 on the same callback class.
        apiClient.getRequest("https://library.example/api/wl/profilDonatur", new DonationProfileCallback(this, 0), null);
    }

    /**
     * Static, and it takes the activity explicitly, so a listener or callback can call it on the
     * instance it holds. The form and any earlier warning are hidden and progress is shown before
     * the request goes out, so the form is out of view while the update is in flight.
     */
    public static void submitProfile(EditDonationProfile edp, RequestBody body) {
        edp.mainContainer.setVisibility(View.GONE);
        edp.warningLayout.setVisibility(View.GONE);
        edp.progressLayout.setVisibility(View.VISIBLE);
        // The body is sent as given. The caller must have built it with every field the endpoint
        // needs, including any photo part.
        edp.apiClient.postRequest("https://library.example/api/wl/updateProfilDonatur", body, new DonationProfileCallback(edp, 1), null);
    }
}
