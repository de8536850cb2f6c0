/*
 * Launch screen that shows the build version, reads an optional t query parameter from the opening
 * URI, asks Play Core for app-update info and listens for offline and online local broadcasts
 * until it is destroyed. The static helpers initSettings and checkAppVersion take the activity as
 * a parameter and read the fields set in onCreate, so they depend on onCreate having run first.
 * initSettings writes default preferences through the shared client's editor. It then either
 * checks the stored user's login with the server or starts the splash timer. Network replies and
 * permission results go to callback objects that hold this activity.
 */
package id.weldelin.kbk3545a86.main;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import androidx.appcompat.app.AlertDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;

import dialogs.DialogActionListener;

import handlers.FailureHandler;

import id.weldelin.kbk3545a86.BuildConfig;
import id.weldelin.kbk3545a86.R;

import okhttp3.FormBody;

import app.callbacks.ResponseHandler;

import app.callbacks2.SplashCallback;
import app.callbacks2.SplashCallback2;
import app.callbacks2.NetworkToastReceiver;

import app.library.LibraryDatabase;
import app.library.ProgressRequestBody;

import tasks.SuccessHandler;

import timers.SplashTimer;

public class Splash extends AppCompatActivity {

    public final Splash activity = this;

    public LibraryDatabase apiClient;

    public boolean initialized = false;

    public ProgressBar progressBar;

    public ImageView logoImage;

    /**
     * Set in onCreate and sent by checkAppVersion as the os, kode and versi form fields.
     */
    public String platform, appCode, versionCode;

    /**
     * Registered with the RequestMultiplePermissions contract, so a launch with a permission array
     * returns a map of grant results to SplashCallback2.
     */
    public ActivityResultLauncher updateLauncher;

    public SplashTimer splashTimer;

    public static final int NO_FLAGS = 0;


    public final String[] permissions = {
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.RECORD_AUDIO
    };

    /**
     * The token starts out empty. onCreate replaces it with the deep link's t parameter, which is
     * null when the URI lacks one, and sets hasToken to true only when a value was found.
     */
    public boolean hasToken = false;

    public String token = "";

    // RECEIVERS
    public final NetworkToastReceiver offlineReceiver =
        new NetworkToastReceiver(Splash.this, 0);

    /**
     * Registered in onCreate for BROADCAST_ONLINE, alongside offlineReceiver for
     * BROADCAST_OFFLINE, and both are unregistered in onDestroy. The two instances differ only in
     * the integer passed with the activity.
     */
    public final NetworkToastReceiver onlineReceiver =
        new NetworkToastReceiver(Splash.this, 1);


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 300 is examined. Any result other than RESULT_OK, including a
        // cancelled flow, shows a toast and closes the activity; other request codes are ignored.
        if (requestCode == 300 && resultCode != RESULT_OK) {

            Toast.makeText(
                activity,
                getString(R.string.update_failed),
                Toast.LENGTH_SHORT
            ).show();

            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        TextView versionText = findViewById(R.id.versionNumber);
        versionText.setText(
            getString(R.string.build_version) + " " + BuildConfig.VERSION_NAME
        );

        progressBar = findViewById(R.id.progressBar);
        logoImage = findViewById(R.id.logo);

        platform = "ANDROID";

        apiClient = LibraryDatabase.getInstance(activity);

        // appCode is the third dot-separated segment of the application id: an id of a.b.c gives
        // c. An id with fewer than three segments would throw ArrayIndexOutOfBoundsException here.
        String[] version = BuildConfig.APPLICATION_ID.split("\\.");
        appCode = version[2];

        // Turns the integer version code into its decimal string, for example 12 becomes "12",
        // ready to be sent as a form value.
        versionCode = String.valueOf(BuildConfig.VERSION_CODE);

        updateLauncher =
            registerForActivityResult(
                new RequestMultiplePermissions(),
                new SplashCallback2(Splash.this)
            );

        // Created here; initSettings starts it only when the stored token equals "-".
        splashTimer =
            new SplashTimer(Splash.this, 1000, 2);

        // getData is null when the activity was opened without a URI, and in that case token and
        // hasToken keep their initial values.
        Uri data = getIntent().getData();

        if (data != null) {

            token = data.getQueryParameter("t");

            if (token != null) {
                hasToken = true;
            }
        }

        // The update query runs asynchronously, and onCreate goes on and returns before
        // SuccessHandler or FailureHandler is called with this activity.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(
            new SuccessHandler(Splash.this, appUpdateManager)
        );

        appUpdateInfoTask.addOnFailureListener(
            new FailureHandler(Splash.this)
        );

        // Local broadcasts stay inside the app process. Each registration here is paired with an
        // unregister in onDestroy, which ends the manager's reference to the receivers.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            offlineReceiver,
            new IntentFilter("BROADCAST_OFFLINE")
        );

        LocalBroadcastManager.getInstance(activity).registerReceiver(
            onlineReceiver,
            new IntentFilter("BROADCAST_ONLINE")
        );
    }

    @Override
    public final void onDestroy() {

        // Both receivers are removed before super.onDestroy so no broadcast reaches them while the
        // activity is being torn down.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(offlineReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(onlineReceiver);

        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(
        int requestCode,
        String[] requestedPermissions,
        int[] grantResults
    ) {
        // Only forwards to the superclass. Results from updateLauncher go to its callback object,
        // not here.
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
    }

    /**
     * Shows a dialog with a single positive settings button, whose click is handled by a
     * DialogActionListener holding this activity.
     */
    public final void showPermissionDialog() {

        AlertDialog.Builder builder =
            new AlertDialog.Builder(activity);

        builder.setTitle(getString(R.string.permission_needed));
        builder.setMessage(getString(R.string.required_permission));

        builder.setPositiveButton(
            getString(R.string.settings),
            new DialogActionListener(Splash.this)
        );

        builder.create().show();
    }

    /**
     * Resets the sign-in flags and writes fixed defaults into the client's shared editor. It then
     * chooses between the server login check and the timer, based on the stored token.
     */
    public static void initSettings(Splash activity) {

        activity.apiClient.setGoogleSignIn(false);

        // apply saves in the background, while commit blocks until every edit so far, this flag
        // included, has been written.
        activity.apiClient.editor.putBoolean("SSO_AVAILABLE", false);
        activity.apiClient.editor.apply();
        activity.apiClient.editor.commit();

        // MAXDAY and MAXCONTENT are stored as the strings "7" and "3", not as integers, so
        // anything reading them back has to parse the text.
        activity.apiClient.editor.putString("MAXDAY", "7");
        activity.apiClient.editor.apply();

        activity.apiClient.editor.putString("MAXCONTENT", "3");
        activity.apiClient.editor.apply();

        // Eight entries separated by semicolons, kept in one preference string.
        activity.apiClient.editor.putString("OCCUPATIONS",
            "ASN/TNI/POLRI;Swasta;Pelajar;Mahasiswa;Honorer/THL;Ibu Rumah Tangga;Tidak bekerja;BUMN/BUMD");

        activity.apiClient.editor.apply();

        // Four entries separated by semicolons, in the same format as OCCUPATIONS.
        activity.apiClient.editor.putString("IDENTITIES",
            "KTP;SIM;KARTU PELAJAR;LAINNYA");

        activity.apiClient.editor.apply();

        // The client's ready flag is cleared before the branch below.
        activity.apiClient.ready = false;

        activity.apiClient.editor.putString("TYPE", "2");
        activity.apiClient.editor.apply();

        // "-" stands for no stored token: any other value starts the server login check, and "-"
        // starts the splash timer instead.
        if (!activity.apiClient.getToken().equals("-")) {
            activity.loginWithCredentials();

        } else {
            activity.splashTimer.start();
        }
    }


    /*-------------------------------------------------------------------------*\

        UTIL

    \*-------------------------------------------------------------------------*/

    // Check Login Credentials
    public final void loginWithCredentials() {

        // This local variable hides the token field; it holds the stored user id, not the
        // deep-link token, and is sent as id_user.
        String token = apiClient.getUserId();

        // Build Request Body
        FormBody requestBody =
            new FormBody.Builder()
                .add("id_user", token)
                .build();

        // The reply goes to a new SplashCallback2, the same class that receives updateLauncher's
        // permission results.
        apiClient.postRequest(
            "https://library.example/api/wl/checkLoginCredentials",
            requestBody,
            new SplashCallback2(Splash.this),
            null
        );
    }

    // Check for App Updates
    public static void checkAppVersion(Splash activity) {

        // Built from values set in onCreate, for example os=ANDROID, kode=the third id segment,
        // versi=the version code as text.
        FormBody.Builder builder =
            new FormBody.Builder();

        builder.add("os", activity.platform);
        builder.add("kode", activity.appCode);
        builder.add("versi", activity.versionCode);

        FormBody postBody =
            builder.build();

        // The form is wrapped in a ProgressRequestBody together with a ResponseHandler built with
        // 19, while the server's reply goes to a SplashCallback built with 1.
        ProgressRequestBody requestBody =
            new ProgressRequestBody(
                postBody,
                new ResponseHandler(19, activity)
            );

        activity.apiClient.postRequest(
            "https://library.example/api/wl/checkAppVersion",
            requestBody,
            new SplashCallback(activity, 1),
            null
        );
    }
}
