/*
 * Launch screen that shows the build version, reads an optional t query parameter from the opening
 * URI, starts a PdfLicenseInitializer on a new thread and listens for offline and online local
 * broadcasts until it is destroyed. Three static helpers send requests through the shared client
 * using fields set in onCreate. loginWithCredentials posts the stored user id, checkAppVersion
 * posts the platform, app code and version code, and autoLogin sends a GET that carries the
 * deep-link token. Replies go to SplashPermissionCallback or SplashExCallback instances that hold
 * this activity. onPermissionDenied shows a dialog whose settings button is handled by
 * DialogActionListener.
 */
package id.weldelin.kbk3545a86.main;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AlertDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;

import dialogs.DialogActionListener;

import id.weldelin.kbk3545a86.BuildConfig;
import id.weldelin.kbk3545a86.R;

import okhttp3.FormBody;

import app.callbacks.ResponseHandler2;

import app.callbacks2.NetworkStatusReceiver;
import app.callbacks2.PdfLicenseInitializer;
import app.callbacks2.SplashExCallback;
import app.callbacks2.SplashPermissionCallback;

import app.library.LibraryDatabase;
import app.library.ProgressRequestBody;

import timers.SplashTimer;

public class SplashEx extends AppCompatActivity {

    public final SplashEx activity = this;

    public LibraryDatabase apiClient;

    public boolean initialized = false;

    public ProgressBar progressBar;

    public ImageView logoImage;

    public String platform, appCode, versionCode;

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
     * The token starts out empty. onCreate replaces it with the t query parameter, null when
     * absent, and hasToken turns true only when a value was present.
     */
    public boolean hasToken = false;

    public String token = "";

    // RECEIVERS
    public final NetworkStatusReceiver offlineReceiver =
        new NetworkStatusReceiver(SplashEx.this, 0);

    /**
     * Registered in onCreate for BROADCAST_ONLINE, next to offlineReceiver for BROADCAST_OFFLINE.
     * Both are unregistered in onDestroy, and the two instances differ only in the integer passed.
     */
    public final NetworkStatusReceiver onlineReceiver =
        new NetworkStatusReceiver(SplashEx.this, 1);


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 300 is examined. A non-OK result, including cancellation, shows a
        // toast and finishes the activity, while other codes pass through untouched.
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

        String[] version = BuildConfig.APPLICATION_ID.split("\\.");
        // The third dot-separated segment of the application id, so a.b.c gives c. Fewer than
        // three segments would throw ArrayIndexOutOfBoundsException.
        appCode = version[2];

        versionCode = String.valueOf(BuildConfig.VERSION_CODE);

        // Uses the RequestMultiplePermissions contract, so the grant-result map goes to
        // SplashPermissionCallback, a class that also receives the login reply.
        updateLauncher =
            registerForActivityResult(
                new RequestMultiplePermissions(),
                new SplashPermissionCallback(SplashEx.this)
            );

        splashTimer =
            new SplashTimer(SplashEx.this, 1000, 3);

        Uri data = getIntent().getData();

        if (data != null) {

            token = data.getQueryParameter("t");

            if (token != null) {
                hasToken = true;
            }
        }

        // Runs on a plain new thread, so onCreate does not wait for it. Any view update the
        // initializer makes has to be posted back to the main thread.
        new Thread(new PdfLicenseInitializer(this)).start();

        LocalBroadcastManager.getInstance(activity).registerReceiver(
            offlineReceiver,
            new IntentFilter("BROADCAST_OFFLINE")
        );

        LocalBroadcastManager.getInstance(activity).registerReceiver(
            onlineReceiver,
            new IntentFilter("BROADCAST_ONLINE")
        );

    }

    /**
     * Shows a dialog with one positive settings button, whose click goes to a DialogActionListener
     * holding this activity.
     */
    public final void onPermissionDenied() {

        AlertDialog.Builder builder =
            new AlertDialog.Builder(activity);

        builder.setTitle(getString(R.string.permission_needed));
        builder.setMessage(getString(R.string.required_permission));

        builder.setPositiveButton(
            getString(R.string.settings),
                new DialogActionListener(SplashEx.this)
        );

        builder.create().show();
    }

    @Override
    public final void onDestroy() {

        // Unregistering before super.onDestroy ends the broadcast manager's reference to both
        // receivers, and with it their reference to this activity.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(offlineReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(onlineReceiver);

        super.onDestroy();
    }

    // Check Login Credentials
    public static void loginWithCredentials(SplashEx activity) {

        // Despite the local name, this is the stored user id, not the deep-link token field. It is
        // posted as id_user, and the reply is handled by a new SplashPermissionCallback.
        String token = activity.apiClient.getUserId();

        // Build Request Body
        FormBody requestBody =
                new FormBody.Builder()
                        .add("id_user", token)
                        .build();

        activity.apiClient.postRequest(
                "https://library.example/api/wl/checkLoginCredentials",
                requestBody,
                new SplashPermissionCallback(activity),
                null
        );
    }

    // Check for App Updates
    public static void checkAppVersion(SplashEx activity) {

        FormBody.Builder builder =
                new FormBody.Builder();

        // Values come from onCreate, for example os=ANDROID and versi=the version code as a
        // decimal string.
        builder.add("os", activity.platform);
        builder.add("kode", activity.appCode);
        builder.add("versi", activity.versionCode);

        FormBody postBody =
                builder.build();

        // The form is wrapped in a ProgressRequestBody with a ResponseHandler2 built with 14,
        // while the server reply goes to a SplashExCallback built with 1.
        ProgressRequestBody requestBody =
                new ProgressRequestBody(
                        postBody,
                        new ResponseHandler2(14, activity)
                );

        activity.apiClient.postRequest(
                "https://library.example/api/wl/checkAppVersion",
                requestBody,
                new SplashExCallback(activity, 1),
                null
        );
    }

    // Auto-Login with Token
    public static void autoLogin(SplashEx activity) {

        // The token is appended as is, with no URL encoding, as the last path segment, so a token
        // of abc makes the URL end in /autoLogin/abc.
        String requestURL =
                "https://library.example/api/wl/autoLogin/" + activity.token;

        Log.d("[LIBRARY]", "CHECK LOGIN TOKEN");

        // A GET with no body, whose reply goes to a SplashExCallback built with 0, while
        // checkAppVersion's reply uses one built with 1.
        activity.apiClient.getRequest(
                requestURL,
                new SplashExCallback(activity, 0),
                null
        );
    }


}
