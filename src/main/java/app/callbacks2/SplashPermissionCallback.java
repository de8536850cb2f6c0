/*
 * Serves the splash screen in two roles: it receives the multiple-permission result and handles a
 * JSON login reply. The permission result is walked by index against the splash's permissions
 * array. Permissions whose rationale should be shown are requested again through updateLauncher.
 * Otherwise, any permission still not granted calls onPermissionDenied, and a full grant moves on
 * to SplashEx.checkAppVersion. The login reply stores the profile URL, the profile-complete flag
 * and the token, sets initialized, and starts the splash timer.
 */
package app.callbacks2;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;

import id.weldelin.kbk3545a86.main.SplashEx;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import app.library.JsonResponseListener;
import androidx.core.content.ContextCompat;

public final class SplashPermissionCallback implements ActivityResultCallback, JsonResponseListener {
    public final SplashEx splash;

    public SplashPermissionCallback(SplashEx splash) {
        this.splash = splash;
    }

    @Override
    public final void onFailure2(JSONObject response) { }

    @Override
    public final void onActivityResult(Object result) {
        Map permissionResults = (Map) result;
        ArrayList permissionBooleans = new ArrayList(permissionResults.values());
        ArrayList permissionsRequired = new ArrayList();
        int deniedCount = 0;
        for (int permIndex = 0; permIndex < permissionBooleans.size(); permIndex++) {
            // A permission that should show a rationale is collected for another request rather
            // than counted as denied.
            if (this.splash.shouldShowRequestPermissionRationale(this.splash.permissions[permIndex])) {
                permissionsRequired.add(this.splash.permissions[permIndex]);
            } else {
                // Any other permission counts as denied only if it is still not granted. With one
                // granted and one refused, deniedCount is 1.
                if (ContextCompat.checkSelfPermission(this.splash.activity, this.splash.permissions[permIndex]) != PackageManager.PERMISSION_GRANTED) {
                    deniedCount++;
                }
            }
        }
        // Re-requests take priority: onPermissionDenied or the version check runs only when no
        // rationale is pending.
        if (permissionsRequired.size() > 0) {
            String[] rationalePermissions = (String[]) permissionsRequired.toArray(new String[permissionsRequired.size()]);
            if (rationalePermissions.length > 0) {
                this.splash.updateLauncher.launch(rationalePermissions);
            } else {
                this.splash.onPermissionDenied();
            }
        } else {
            if (deniedCount > 0) {
                this.splash.onPermissionDenied();
            } else {
                SplashEx.checkAppVersion(this.splash);
            }
        }
    }

    @Override
    public final void onSuccess2(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {
                JSONObject data = response.getJSONObject("data");
                String profileUrl = data.getString("url_foto");
                SharedPreferences.Editor editor = splash.apiClient.editor;
                editor.putString("URL_PROFILE", profileUrl);
                editor.apply();
                String token = data.getString("token");
                String profileComplete = data.getString("profile_complete");
                // Only the exact string "0" marks the profile incomplete; any other value, such as
                // "1", stores true.
                if (profileComplete.equals("0")) {
                    editor = splash.apiClient.editor;
                    editor.putBoolean("IS_PROFILE_COMPLETE", false);
                    editor.apply();
                } else {
                    editor = splash.apiClient.editor;
                    editor.putBoolean("IS_PROFILE_COMPLETE", true);
                    editor.apply();
                }
                splash.apiClient.saveToken(token);
                splash.initialized = true;
            } else {
                splash.initialized = false;
            }
            // The timer starts for both code outcomes, while an exception skips it and is only
            // logged.
            splash.splashTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
