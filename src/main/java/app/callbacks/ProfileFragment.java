/*
 * Shows the user profile screen and sends its menu taps, photo picking, permission results and
 * network replies to helper objects that hold this fragment. Every click handler is an
 * AccountMenuClickListener told apart by an integer code. Activity results, permission results and
 * server responses go to AccountCallback, QrCallback and ResultHandler instances, so behaviour
 * lives in those classes while this fragment keeps the shared state they reach. onCreate sets up
 * the session, the optional Google sign-in client, the result launchers and three local broadcast
 * receivers. onViewCreated looks up views, wires listeners and requests the profile, and onDestroy
 * unregisters the receivers.
 */
package app.callbacks;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.handlers.ResultHandler;
import app.library.LibraryDatabase;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.weldelin.kbk3545a86.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

public class ProfileFragment extends Fragment {
    public static final int MAX_PROFILE_SIZE = 0;
    /**
     * Assigned in onCreate from getContext(), so it is null until then. The chooser sheet, the
     * permission toasts and the broadcast registration all use it.
     */
    public Context context;
    public ScrollView scrollView;
    public ImageView profileImage;
    public TextView fullname;
    public TextView emailText;
    public TextView accountSettings;
    public TextView booksRead;
    public TextView quotes;
    public ImageButton qrButton;
    public LinearLayout btnBooksRead, btnBooksQuote, btnReadingPartner, btnBookRequest, btnTransaction, btnDonationProfile, btnAbout, btnLogout, btnDeleteAccount;
    public View line01, line02;
    public String gender, mobilePhone;
    public LibraryDatabase session;
    public int pendingRequest = 0;
    /**
     * Each call to showImageChooser replaces it with a new sheet, so the field holds only the most
     * recent one.
     */
    public BottomSheetDialog imageChooserSheet;
    public GoogleSignInClient googleClient;
    public ActivityResultLauncher<Intent> galleryLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> accountDetailsLauncher;
    public java.io.File photoFile;
    /**
     * Java runs field initializers and instance initializer blocks in textual order before the
     * constructor body. Every listener below therefore exists, already holding this, before
     * onCreate runs. Codes 0 to 13 are each used exactly once across this file's listeners.
     */
    public final AccountMenuClickListener logoutListener;
    {
        logoutListener = new AccountMenuClickListener(this, 13);
    }
    public final AccountMenuClickListener deleteAccountListener;
    {
        deleteAccountListener = new AccountMenuClickListener(this, 0);
    }
    public final AccountMenuClickListener readingPartnerListener;
    {
        readingPartnerListener = new AccountMenuClickListener(this, 1);
    }
    public final AccountMenuClickListener booksQuoteListener;
    {
        booksQuoteListener = new AccountMenuClickListener(this, 2);
    }
    public final AccountMenuClickListener transactionListener;
    {
        transactionListener = new AccountMenuClickListener(this, 3);
    }
    public final AccountMenuClickListener bookRequestListener;
    {
        bookRequestListener = new AccountMenuClickListener(this, 4);
    }
    public final AccountMenuClickListener cameraClickListener;
    {
        cameraClickListener = new AccountMenuClickListener(this, 5);
    }
    public final AccountMenuClickListener galleryClickListener;
    {
        galleryClickListener = new AccountMenuClickListener(this, 6);
    }
    public final AccountMenuClickListener booksReadListener;
    {
        booksReadListener = new AccountMenuClickListener(this, 7);
    }
    /**
     * These use codes 0, 1 and 2. onCreate registers them for BROADCAST_BIODATA, BROADCAST_QUOTE
     * and BROADCAST_TOTAL_READ respectively.
     */
    public final ReadingStatsReceiver biodataReceiver = new ReadingStatsReceiver(this, 0);
    public final ReadingStatsReceiver quoteReceiver = new ReadingStatsReceiver(this, 1);
    public final ReadingStatsReceiver totalReadReceiver = new ReadingStatsReceiver(this, 2);

    public ProfileFragment() {
    }

    public final ActivityResultLauncher cameraPermissionLauncher;

    {
        // AndroidX allows registerForActivityResult only before the fragment moves past its
        // CREATED state, and an instance initializer runs well before that. Results from the
        // permission request go to a ResultHandler holding this fragment.
        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultHandler(this));
    }

    /**
     * Static and given the fragment explicitly, so a listener object can trigger it. It posts the
     * user id under the field id, sends the response to AccountCallback code 0, and passes no
     * progress dialog.
     */
    public static void logout(ProfileFragment fragment) {
        String userId = fragment.session.getUserId();
        FormBody formBody = new FormBody.Builder().add("id", userId).build();
        fragment.session.postRequest("https://library.example/api/wl/executeLogout", formBody, new AccountCallback(fragment, 0), null);
    }

    /**
     * A fresh sheet is built and shown on each call. The camera and gallery entries reuse the
     * shared listeners with codes 5 and 6.
     */
    public final void showImageChooser() {
        imageChooserSheet = new BottomSheetDialog(context);
        imageChooserSheet.setContentView(R.layout.image_chooser_bottom_sheet);
        LinearLayout btnCamera = imageChooserSheet.findViewById(R.id.btnCamera);
        LinearLayout btnGallery = imageChooserSheet.findViewById(R.id.btnGallery);
        btnCamera.setOnClickListener(cameraClickListener);
        btnGallery.setOnClickListener(galleryClickListener);
        imageChooserSheet.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        session = LibraryDatabase.getInstance(context);
        // The Google sign-in client is built only when the GOOGLE_SIGN_IN preference is true.
        // Otherwise googleClient stays null, so anything using it must allow for that.
        if (session.prefs.getBoolean("GOOGLE_SIGN_IN", false)) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            googleClient = GoogleSignIn.getClient(context, gso);
        }
        // Registering here in onCreate also meets the launcher timing rule. Codes 1 and 3 go to
        // AccountCallback, and code 2 goes to QrCallback.
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new AccountCallback(this, 1));
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new QrCallback(this, 2));
        accountDetailsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new AccountCallback(this, 3));
        // The receivers are tied to the fragment's lifetime, not its view: registered in onCreate
        // and removed in onDestroy. They therefore stay registered while the view is destroyed and
        // recreated, for example during back-stack navigation.
        LocalBroadcastManager.getInstance(context).registerReceiver(biodataReceiver, new IntentFilter("BROADCAST_BIODATA"));
        LocalBroadcastManager.getInstance(context).registerReceiver(quoteReceiver, new IntentFilter("BROADCAST_QUOTE"));
        LocalBroadcastManager.getInstance(context).registerReceiver(totalReadReceiver, new IntentFilter("BROADCAST_TOTAL_READ"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregistering matches by instance, which is why the same final receiver objects given to
        // registerReceiver are used here.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(biodataReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(quoteReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(totalReadReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Check if the permission request was handled
        // and call showImageChooser() if permission was granted
        if (requestCode == 101) {
            // Each permission this screen needs starts as granted in the map, and the delivered
            // results then overwrite it. For example, on API 33+ with CAMERA denied (-1) and
            // READ_MEDIA_IMAGES granted, the check fails and a toast is shown. On success the
            // method returns early; request codes other than 101, and the denied case, fall
            // through to super.
            Map<String, Integer> permissionCheck = new HashMap<>();
            permissionCheck.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            // From Android 13 (TIRAMISU) the image permission checked is READ_MEDIA_IMAGES;
            // earlier versions check READ_EXTERNAL_STORAGE. The same split decides which pair is
            // tested below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionCheck.put(Manifest.permission.READ_MEDIA_IMAGES, PackageManager.PERMISSION_GRANTED);
            } else {
                permissionCheck.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            }
            // permissions and grantResults are read in step by index, as the platform delivers
            // them with matching lengths.
            for(int i = 0; i < permissions.length; i++){
                permissionCheck.put(permissions[i], grantResults[i]);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (permissionCheck.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && permissionCheck.get(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    showImageChooser();
                    return;
                } else {
                    Toast.makeText(context, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (permissionCheck.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && permissionCheck.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showImageChooser();
                    return;
                } else {
                    Toast.makeText(context, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.container);
        profileImage = view.findViewById(R.id.profileImage);
        fullname = view.findViewById(R.id.fullname);
        emailText = view.findViewById(R.id.email);
        accountSettings = view.findViewById(R.id.accountSettings);
        booksRead = view.findViewById(R.id.booksRead);
        quotes = view.findViewById(R.id.quotes);
        btnReadingPartner = view.findViewById(R.id.btnReadingPartner);
        btnBookRequest = view.findViewById(R.id.btnBookRequest);
        btnTransaction = view.findViewById(R.id.btnTransaction);
        line01 = view.findViewById(R.id.line01);
        line02 = view.findViewById(R.id.line02);
        // The transaction entry and its divider line02 follow session.ready. Both are set on every
        // view creation, so they reflect the session at that moment.
        if (!session.ready) {
            btnTransaction.setVisibility(View.GONE);
            line02.setVisibility(View.GONE);
        } else {
            btnTransaction.setVisibility(View.VISIBLE);
            line02.setVisibility(View.VISIBLE);
        }
        btnBooksRead = view.findViewById(R.id.btnBooksRead);
        btnBooksQuote = view.findViewById(R.id.btnBooksQuote);
        btnDonationProfile = view.findViewById(R.id.btnDonationProfile);
        // The donation-profile entry and its divider line01 are hidden on every view creation. The
        // entry still gets listener code 12 further down.
        btnDonationProfile.setVisibility(View.GONE);
        line01.setVisibility(View.GONE);
        btnAbout = view.findViewById(R.id.btnAbout);
        btnLogout = view.findViewById(R.id.btnLogout);
        btnDeleteAccount = view.findViewById(R.id.btnDeleteAkun);
        qrButton = view.findViewById(R.id.btnQR);
        // Codes 8 to 12 are created fresh for each view here. The other listeners come from the
        // final fields and survive view recreation.
        accountSettings.setOnClickListener(new AccountMenuClickListener(this, 8));
        profileImage.setOnClickListener(new AccountMenuClickListener(this, 9));
        qrButton.setOnClickListener(new AccountMenuClickListener(this, 10));
        btnBooksRead.setOnClickListener(booksReadListener);
        btnBooksQuote.setOnClickListener(booksQuoteListener);
        btnReadingPartner.setOnClickListener(readingPartnerListener);
        btnBookRequest.setOnClickListener(bookRequestListener);
        btnLogout.setOnClickListener(logoutListener);
        btnDeleteAccount.setOnClickListener(deleteAccountListener);
        btnTransaction.setOnClickListener(transactionListener);
        btnAbout.setOnClickListener(new AccountMenuClickListener(this, 11));
        btnDonationProfile.setOnClickListener(new AccountMenuClickListener(this, 12));
        // Requests the profile each time the view is created. QrCallback code 0 handles the
        // response, and no progress dialog is passed.
        session.getRequest(" https://library.example/api/wl/userProfile", new QrCallback(this, 0), null);
    }
}
