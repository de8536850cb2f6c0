/*
 * Takes the result of the Google sign-in screen and reports the account to the server's
 * social-login check. A successful sign-in posts the account's email and display name, a token and
 * the channel "GOOGLE" while a progress dialog is shown. A failed or cancelled sign-in only shows
 * a snackbar. This object is also handed to ResponseHandler2 as the listener for that request, and
 * its onSuccess2 and onFailure2 both clear the stored session.
 */
package app.callbacks2;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Login;

import androidx.appcompat.app.AlertDialog;
import app.callbacks.ResponseHandler2;
import app.dialog.ProgressDialogBuilder;
import app.library.JsonResponseListener;
import okhttp3.FormBody;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class LoginCallback implements JsonResponseListener, ActivityResultCallback<ActivityResult> {

    public final Login login;

    public LoginCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onActivityResult(ActivityResult result) {

        try {
            // When sign-in did not succeed, getResult(ApiException.class) throws the ApiException
            // carried by the task. Control then goes straight to the snackbar below and nothing is
            // sent.
            GoogleSignInAccount account = (GoogleSignInAccount) GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);

            String email = account.getEmail();
            String nama = account.getDisplayName();
            String token = "ERROR";
            String channel = "GOOGLE";

            // the token stays "ERROR" when this step fails
            try {
                this.login.apiClient.prefs.getString("UUID", "-");

                String key = "JWT_SECRET_PLACEHOLDER";

                Class claimsClass = Class.forName("io.jsonwebtoken.impl.DefaultClaims");
                Object claims;
                try {
                    claims = claimsClass.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("Unable to instantiate class [" + claimsClass.getName() + "]", e);
                }

                throw null;
            } catch (Exception e) {
            }

            FormBody formBody = new FormBody.Builder()
                    .add("email", email)
                    .add("nama", nama)
                    .add("token", token)
                    .add("channel", channel)
                    .build();

            ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(this.login.activity);
            progressDialogBuilder.setMessage(this.login.getString(R.string.please_wait));

            AlertDialog dialog = progressDialogBuilder.create();
            dialog.show();
            // The progress dialog is sized to 650 by 650 pixels after it is shown.
            dialog.getWindow().setLayout(650, 650);

            // The reply is routed through ResponseHandler2 with mode 9 and this object as its
            // listener.
            ResponseHandler2 callback = new ResponseHandler2(9, this);
            this.login.apiClient.postRequest("https://ebook-api.example/api/wl/sosmedLoginCheck", formBody, callback, dialog);
        } catch (ApiException e) {
            Snackbar.make(this.login.mainContainer, this.login.getString(R.string.google_sign_in_cancelled), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess2(JSONObject jObject) {
        // The session is cleared on a successful reply, just as it is on a failure.
        this.login.apiClient.clearSession();
    }

    @Override
    public void onFailure2(JSONObject jObject) {
        this.login.apiClient.clearSession();
    }
}
