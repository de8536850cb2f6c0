/*
 * Serves Splash in two roles: as the result callback of the permission request and as the listener
 * for a session reply. Permission results are sorted into permissions to ask for again,
 * permissions refused for good, and granted ones; the outcome either relaunches the request, shows
 * the permission dialog, or moves on to the version check. A successful session reply stores
 * profile data and the token and marks Splash initialised, and onSuccess2 starts the splash timer
 * on every path.
 */
package app.callbacks2;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;

import id.weldelin.kbk3545a86.main.Splash;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import app.library.JsonResponseListener;
import androidx.core.content.ContextCompat;

public final class SplashCallback2 implements ActivityResultCallback, JsonResponseListener {
    public final Splash splash;

    public SplashCallback2(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onFailure2(JSONObject jSONObject) {
    }

    @Override
    public final void onActivityResult(Object object) {
        int notGrantedNum = 0; //permission count that not granted
        // Results are walked by count and matched to splash.permissions by index, not by the map's
        // keys, so the map's size bounds the loop.
        Map<String, Boolean> permissionResult = (Map<String, Boolean>) object;
        ArrayList<Boolean> integratedPermissionResult = new ArrayList<Boolean>(permissionResult.values());
        ArrayList<String> permissionToRequest = new ArrayList<String>();

        for (int i = 0; i < integratedPermissionResult.size(); i++) {
            // A permission with a rationale to show was refused without don't-ask-again and is
            // queued for another request. One with no rationale that is still not granted counts
            // as refused for good. Granted permissions are not counted.
            if (splash.shouldShowRequestPermissionRationale(splash.permissions[i])) {
                //if request denied for the first time
                permissionToRequest.add(splash.permissions[i]);
            } else if (ContextCompat.checkSelfPermission(splash.activity, splash.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                //if request denied for second time and 'do not ask again' is selected
                notGrantedNum++;
            }
        }
        // Asking again takes precedence over the dialog: with one permission needing a rationale
        // and one refused for good, only the first is requested again.
        if (permissionToRequest.size() > 0) {
            int size = permissionToRequest.size();
            String[] permissions = new String[size];
            for (int i = 0; i < size; i++) {
                permissions[i] = permissionToRequest.get(i);
            }
            if (size > 0) {
                splash.updateLauncher.launch(permissions);
            } else {
                splash.showPermissionDialog();
            }
        } else if (notGrantedNum > 0) {
            splash.showPermissionDialog();
        } else {
            Splash.checkAppVersion(splash);
        }
    }

    @Override
    public final void onSuccess2(JSONObject jSONObject) {
        try {
            // A non-200 code marks Splash uninitialised and leaves the stored preferences and
            // token untouched.
            if (jSONObject.getInt("code") == 200) {
                JSONObject data = jSONObject.getJSONObject("data");
                // Each apply happens before the next key is read, so if token or profile_complete
                // is missing, the URL_PROFILE write already applied persists and the catch leaves
                // initialized as it was.
                SharedPreferences.Editor editor = splash.apiClient.editor;
                editor.putString("URL_PROFILE", data.getString("url_foto"));
                editor.apply();
                final String token = data.getString("token");
                // Only the exact string "0" marks the profile incomplete; any other value marks it
                // complete.
                if (data.getString("profile_complete").equals("0")) {
                    SharedPreferences.Editor editor2 = splash.apiClient.editor;
                    editor2.putBoolean("IS_PROFILE_COMPLETE", false);
                    editor2.apply();
                } else {
                    SharedPreferences.Editor editor2 = splash.apiClient.editor;
                    editor2.putBoolean("IS_PROFILE_COMPLETE", true);
                    editor2.apply();
                }
                splash.apiClient.saveToken(token);
                splash.initialized = true;
            } else {
                splash.initialized = false;
            }
            // The timer starts whatever the code, and the catch starts it as well, so the splash
            // moves on after every reply that reaches onSuccess2.
            splash.splashTimer.start();
        } catch (Exception e) {
            splash.splashTimer.start();
            e.printStackTrace();
        }
    }
}
