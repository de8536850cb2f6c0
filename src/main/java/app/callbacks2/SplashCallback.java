/*
 * Handles two kinds of splash-screen replies, chosen by the mode. Mode 0 is the auto-login reply:
 * code 200 stores the user's credentials and session and sets initialized, any other code clears
 * it, and splashTimer starts in every outcome, including failure. Any other mode is the settings
 * reply: code 200 copies server settings into preferences through apiClient.editor, loads the
 * login logo, and then chooses the next step. That step may be an auto-login request whose reply
 * returns here as mode 0. Codes 300, 400 and 401 take their own paths, and a broken reply falls
 * back to saved-credential login or the timer.
 */
package app.callbacks2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import actions.CopyTextCallback;
import app.library.JsonResponseListener;

import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Splash;

import java.util.HashMap;

import org.json.JSONObject;

public final class SplashCallback implements JsonResponseListener
{
    public final int mode;
    public final Splash splash;

    public SplashCallback(Splash splash, int mode)
    {
        this.mode = mode;

        this.splash = splash;
    }

    @Override
    public void onFailure2(JSONObject json)
    {
        // Only mode 0 reacts to failure; other modes do nothing.
        switch(mode) {
            default:
                break;
            case 0:
                splash.splashTimer.start();
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject json)
    {
        String[] defaultContacts;

        switch(mode) {
            case 0:
                try {
                    int code = json.getInt("code");
                    if (code == 200) {
                        JSONObject userJson = json.getJSONObject("data");
                        String userId = userJson.getString("id_user");
                        String username = userJson.getString("username");
                        String userName = userJson.getString("nama");
                        String userLevel = userJson.getString("level");
                        // The value is read and discarded, so a reply without it throws. The catch
                        // then starts the timer with no session saved and initialized left as
                        // before.
                        userJson.getString("tgl_berakhir");
                        String userPhoto = userJson.getString("url_foto");
                        String userToken = userJson.getString("token");

                        // Same layout as the reader's sign-in: the literal "1", then the user
                        // fields in the order insertCredential receives them.
                        defaultContacts = new String[]{"1", userId, username, userName, userLevel, userPhoto};
                        splash.apiClient.insertCredential(defaultContacts);

                        // save user session
                        HashMap<String, String> user = new HashMap<>();
                        user.put("nama", userName);
                        user.put("token", userToken);
                        user.put("id_user", userId);
                        user.put("username", username);
                        user.put("level", userLevel);
                        user.put("url_foto", userPhoto);
                        splash.apiClient.saveUserSession(user);

                        // The flag is set before the timer starts below.
                        splash.initialized = true;
                    } else {
                        splash.initialized = false;
                    }

                    splash.splashTimer.start();
                } catch (Exception e) {
                    // a reply without the user's fields signs no one in
                    splash.splashTimer.start();
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    // Codes other than 200, 300, 400 and 401 do nothing, and no timer is started
                    // for them.
                    switch (json.getInt("code")) {
                        default:
                            break;
                        case 200:
                            if(json.has("google_signin")) {
                                // Only a value of 1 turns Google sign-in on; any other value or a
                                // missing key turns it off.
                                boolean googleSignIn = (json.getInt("google_signin") == 1);
                                splash.apiClient.setGoogleSignIn(googleSignIn);
                            } else {
                                splash.apiClient.setGoogleSignIn(false);
                            }
                            if(json.has("url_privacy_policy")) {
                                String privacyPolicy = json.getString("url_privacy_policy");
                                SharedPreferences.Editor editor = splash.apiClient.editor;
                                editor.putString("PRIVACY_POLICY", privacyPolicy);
                                editor.apply();
                                editor.commit();
                            }
                            if(json.has("url_sso")) {
                                boolean ssoExist;
                                String sso = json.getString("url_sso");
                                // "0" marks SSO as unavailable; any other string, such as a URL,
                                // marks it available.
                                ssoExist = !sso.equals("0");
                                SharedPreferences.Editor editor = splash.apiClient.editor;
                                editor.putBoolean("SSO_AVAILABLE", ssoExist);
                                editor.apply();
                                editor.commit();
                            }

                            // From here on, keys are read without a has() check, so a missing one
                            // throws and jumps to the catch, skipping the later settings and the
                            // logo.
                            String maxDay = json.getString("max_hari");
                            SharedPreferences.Editor editor = splash.apiClient.editor;
                            editor.putString("MAXDAY", maxDay);
                            editor.apply();

                            String maxContent = json.getString("max_konten");
                            editor = splash.apiClient.editor;
                            editor.putString("MAXCONTENT", maxContent);
                            editor.apply();

                            String occupations = json.getString("daftar_pekerjaan");
                            editor = splash.apiClient.editor;
                            editor.putString("OCCUPATIONS", occupations);
                            editor.apply();

                            String identities = json.getString("daftar_identitas");
                            editor = splash.apiClient.editor;
                            editor.putString("IDENTITIES", identities);
                            editor.apply();

                            // Kept on apiClient in memory rather than in preferences; it is true
                            // only for a value of 1.
                            splash.apiClient.ready = json.getInt("fitur_donasi") == 1;

                            String type = json.getString("id_tipe");
                            editor = splash.apiClient.editor;
                            editor.putString("TYPE", type);
                            editor.apply();

                            String logoPath = json.getString("url_logo_login");
                            String headLogo = json.getString("url_logo");
                            editor = splash.apiClient.editor;
                            editor.putString("SPLASH_LOGO", logoPath);
                            editor.putString("HEAD_LOGO", headLogo);
                            editor.apply();
                            editor.commit();

                            String path = json.getString("url_logo_login");
                            // Takes the text after the last "/", so "a/img/logo.png" gives
                            // "logo.png"; without a slash, -1 + 1 = 0 keeps the whole string.
                            String logoName = path.substring(path.lastIndexOf("/") + 1);

                            RequestCreator logoRequest = splash.apiClient.createPicasso().load(json.getString("url_logo_login"));
                            logoRequest.fit();
                            logoRequest.centerInside();
                            logoRequest.error(R.mipmap.ic_launcher);
                            // Picasso fits the logo inside the view and falls back to the launcher
                            // icon if loading fails; the callback receives this object and the
                            // file name.
                            logoRequest.into(splash.logoImage, new CopyTextCallback(this, logoName, 20));

                            // Without a token and with no intent extras, a stored token (not "-")
                            // leads to saved-credential login, and otherwise to the timer. With
                            // extras, the "android_uri" link is opened in a view intent and the
                            // splash closes.
                            if(!splash.hasToken) {
                                if (splash.getIntent().getExtras() == null) {
                                    if(!splash.apiClient.getToken().equals("-")) {
                                        splash.loginWithCredentials();
                                    } else {
                                        splash.splashTimer.start();
                                    }
                                } else {
                                    String link = splash.getIntent().getExtras().getString("android_uri");
                                    Uri uri = Uri.parse(link);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                    splash.startActivity(intent);
                                    splash.finish();
                                }
                            } else {
                                // With a token, the auto-login reply is handled by a new mode 0
                                // callback, which starts the timer whatever the result.
                                String url = "https://library.example/api/wl/autoLogin/" + splash.token;

                                splash.apiClient.getRequest(url, new SplashCallback(splash, 0), null);
                            }
                            break;
                        case 300:
                            // Code 300 hands control back to Splash.initSettings.
                            Splash.initSettings(splash);
                            break;
                        case 400:
                            Toast.makeText(splash.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            break;
                        case 401:
                            Toast.makeText(splash.activity, splash.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    if(!splash.apiClient.getToken().equals("-")) {
                        splash.loginWithCredentials();
                    } else {
                        splash.splashTimer.start();
                    }

                    e.printStackTrace();
                }
                break;
        }
    }
}
