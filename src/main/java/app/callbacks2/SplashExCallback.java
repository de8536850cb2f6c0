/*
 * Handles two kinds of JSON reply for the splash screen, with the mode given at construction
 * choosing which. Mode 0 treats the reply as a login result. On code 200 it stores credentials and
 * the session and sets initialized; on any other code it clears initialized. Either way it then
 * starts the splash timer. Any other mode treats the reply as app settings. It writes them through
 * the client's shared-preferences editor and loads the login logo into the splash image. It then
 * either opens a URI from the launch extras, logs in with stored credentials, auto-logs in or
 * starts the timer. Only mode 0 reacts to a failure, by starting the timer.
 */
package app.callbacks2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.SplashEx;

import java.util.HashMap;

import org.json.JSONObject;

import app.library.JsonResponseListener;
import actions.CopyTextCallback;

public final class SplashExCallback implements JsonResponseListener {

    /**
     * 0 selects the login-reply handling; any other value selects the settings-reply handling.
     */
    public final int mode;
    public final SplashEx splash;

    public SplashExCallback(SplashEx activity, int i) {
        this.mode = i;
        this.splash = activity;
    }

    @Override
    public final void onFailure2(JSONObject response) {
        int i = this.mode;
        switch (i) {
            case 0:
                this.splash.splashTimer.start();
                break;
        }
    }

    @Override
    public final void onSuccess2(JSONObject response) {
        String str;
        int code;
        Intent sharedValueIntent;
        String idUser, username, nama, level, urlFoto, token;
        HashMap<String, String> userDetail;
        SharedPreferences.Editor editor;
        int i = this.mode;
        SplashEx activity = this.splash;
        switch (i) {
            case 0:
                // optInt logs 0 when the code is missing, whereas getInt below throws in that
                // case.
                Log.d("[APP]", "code: " + response.optInt("code"));
                try {
                    code = response.getInt("code");
                    if(code == 200) {
                        JSONObject data = response.getJSONObject("data");
                        idUser = data.getString("id_user");
                        username = data.getString("username");
                        nama = data.getString("nama");
                        level = data.getString("level");
                        token = data.getString("tgl_berakhir");
                        urlFoto = data.getString("url_foto");
                        token = data.getString("token");
                        // insertCredential receives the values in this fixed order, led by the
                        // constant "1".
                        String[] userData = {"1", idUser, username, nama, level, urlFoto};
                        activity.apiClient.insertCredential(userData);
                        userDetail = new HashMap<>();
                        userDetail.put("nama", nama);
                        userDetail.put("token", token);
                        userDetail.put("id_user", idUser);
                        userDetail.put("username", username);
                        userDetail.put("level", level);
                        userDetail.put("url_foto", urlFoto);
                        // The session map stores the same values plus the token, keyed by their
                        // JSON field names.
                        activity.apiClient.saveUserSession(userDetail);
                        activity.initialized = true;
                    } else {
                        activity.initialized = false;
                    }
                    // The timer is started on every path: success, any other code, or an exception
                    // in the catch.
                    activity.splashTimer.start();
                } catch (Exception e) {
                    activity.splashTimer.start();
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    code = response.getInt("code");
                    if (code == 200) {
                        // google_signin is optional. When it is absent, Google sign-in is turned
                        // off, and only the value 1 turns it on.
                        if (response.has("google_signin")) {
                            activity.apiClient.setGoogleSignIn(response.getInt("google_signin") == 1);
                        } else {
                            activity.apiClient.setGoogleSignIn(false);
                        }
                        // Optional key; when it is missing, the stored PRIVACY_POLICY value is
                        // left unchanged.
                        if (response.has("url_privacy_policy")) {
                            str = response.getString("url_privacy_policy");
                            editor = activity.apiClient.editor;
                            editor.putString("PRIVACY_POLICY", str);
                            editor.apply();
                            editor.commit();
                        }
                        if (response.has("url_sso")) {
                            urlFoto = response.getString("url_sso");
                            editor = activity.apiClient.editor;
                            // SSO counts as available for any value except the string "0": "0"
                            // stores false, and a URL stores true.
                            editor.putBoolean("SSO_AVAILABLE", !urlFoto.equals("0"));
                            editor.apply();
                            editor.commit();
                        }
                        // Unlike the keys above, these fields and both logo URLs are required. A
                        // missing one throws, the values already written stay saved, and the catch
                        // decides how to continue.
                        str = response.getString("max_hari");
                        editor = activity.apiClient.editor;
                        editor.putString("MAXDAY", str);
                        editor.apply();
                        str = response.getString("max_konten");
                        editor = activity.apiClient.editor;
                        editor.putString("MAXCONTENT", str);
                        editor.apply();
                        str = response.getString("daftar_pekerjaan");
                        editor = activity.apiClient.editor;
                        editor.putString("OCCUPATIONS", str);
                        editor.apply();
                        str = response.getString("daftar_identitas");
                        editor = activity.apiClient.editor;
                        editor.putString("IDENTITIES", str);
                        editor.apply();
                        // ready becomes true only when fitur_donasi is exactly 1.
                        activity.apiClient.ready = response.getInt("fitur_donasi") == 1;
                        str = response.getString("id_tipe");
                        editor = activity.apiClient.editor;
                        editor.putString("TYPE", str);
                        editor.apply();
                        urlFoto = response.getString("url_logo_login");
                        nama = response.getString("url_logo");
                        editor = activity.apiClient.editor;
                        editor.putString("SPLASH_LOGO", urlFoto);
                        editor.putString("HEAD_LOGO", nama);
                        editor.apply();
                        editor.commit();
                        // The file name is the part after the last slash: "a/b/logo.png" gives
                        // "logo.png". With no slash, lastIndexOf returns -1, so the whole string
                        // is kept.
                        idUser = urlFoto.substring(urlFoto.lastIndexOf("/") + 1);
                        RequestCreator requestCreator = activity.apiClient.createPicasso().load(response.getString("url_logo_login"));
                        requestCreator.fit();
                        requestCreator.centerInside();
                        requestCreator.error(R.mipmap.ic_launcher);
                        // CopyTextCallback in mode 21 is given this callback and the file name,
                        // and serves as Picasso's completion callback for the logo.
                        requestCreator.into(activity.logoImage, new CopyTextCallback(this, idUser, 21));
                        // When hasToken is set, auto-login runs. Otherwise launch extras come
                        // first, then a stored token, then the timer.
                        if (!activity.hasToken) {
                            // Any non-null extras bundle is taken to carry an android_uri, which
                            // is opened with a VIEW intent before the splash finishes.
                            if (activity.getIntent().getExtras() != null) {
                                Uri webpage = Uri.parse(activity.getIntent().getExtras().getString("android_uri"));
                                sharedValueIntent = new Intent("android.intent.action.VIEW", webpage);
                                activity.startActivity(sharedValueIntent);
                                activity.finish();
                            } else {
                                token = activity.apiClient.getToken();
                                // A token equal to "-" leads to the timer instead of a credential
                                // login.
                                if (!token.equals("-")) {
                                    SplashEx.loginWithCredentials(activity);
                                } else {
                                    activity.splashTimer.start();
                                }
                            }
                        } else {
                            SplashEx.autoLogin(activity);
                        }
                        // Returning here on success means the code-400 check below is reached only
                        // for non-200 codes.
                        break;
                    }
                    // Only code 400 shows the server's msg. Other non-200 codes end the reply
                    // without a login or a timer start.
                    if (code == 400) {
                        nama = response.getString("msg");
                        Toast.makeText(activity.activity, nama, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // On any exception the same choice as the no-extras branch runs: a
                    // stored-token login, or the timer.
                    token = activity.apiClient.getToken();
                    if (!token.equals("-")) {
                        SplashEx.loginWithCredentials(activity);
                    } else {
                        activity.splashTimer.start();
                    }
                    e.printStackTrace();
                }
                break;
        }
    }
}
