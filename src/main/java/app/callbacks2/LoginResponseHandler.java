/*
 * Handles JSON replies for two login requests, with mode choosing the behaviour. In mode 0, a code
 * 200 reply leaves the login screen for either the intro page or Main, depending on
 * data.foto_intro. In any other mode, a code 200 reply launches the Google sign-in intent, and any
 * other code shows the server's msg in a snackbar. Failure replies are shown only in mode 0.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.main.IntroPage;
import id.weldelin.kbk3545a86.main.Login;
import id.weldelin.kbk3545a86.main.Main;

import app.library.JsonResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseHandler implements JsonResponseListener {
    public final int mode;
    public final Login login;

    public LoginResponseHandler(Login login, int mode) {
        this.mode = mode;
        this.login = login;
    }

    @Override
    public void onSuccess2(JSONObject jObject) {
        Intent intent;

        switch (this.mode) {
            case 0:
                try {
                    int code = jObject.getInt("code");

                    // In mode 0, a non-200 code changes nothing on screen, and JSON read errors
                    // are only printed.
                    if (code == 200) {
                        JSONObject dataResponse = jObject.getJSONObject("data");
                        String FotoIntro = dataResponse.getString("foto_intro");

                        // "#" means there is no intro picture, so the user goes straight to Main;
                        // any other value opens IntroPage. In both cases Login is finished, so
                        // Back does not return to it.
                        if (!FotoIntro.equals("#")) {
                            intent = new Intent(login.activity, IntroPage.class);
                            this.login.startActivity(intent);
                            this.login.finish();
                        } else {
                            intent = new Intent(login.activity, Main.class);
                            this.login.startActivity(intent);
                            this.login.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                intent = null;
                try {
                    int resCode = jObject.getInt("code");

                    if (resCode == 200) {
                        // The intent is started through signInLauncher, so the sign-in result goes
                        // to that launcher's callback rather than to this handler.
                        intent = this.login.googleSignInClient.getSignInIntent();
                        this.login.signInLauncher.launch(intent);
                    } else {
                        String resMsg = jObject.getString("msg");
                        Snackbar.make(this.login.mainContainer, resMsg, Snackbar.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Reached when the reply has no code, or when a non-200 reply has no msg.
                    Snackbar.make(this.login.mainContainer, "ERROR Requesting Token", Snackbar.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onFailure2(JSONObject jObject) {

        switch (this.mode) {
            case 0:
                try {
                    // The progress panel is hidden first, so a reply without msg leaves it hidden
                    // with no warning shown and only prints the error. Case 0 then falls into the
                    // empty case 1, so failures in other modes are ignored.
                    this.login.progressLayout.setVisibility(View.GONE);
                    this.login.warningText.setText(jObject.getString("msg"));
                    this.login.warningLayout.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            case 1:
        }
    }
}
