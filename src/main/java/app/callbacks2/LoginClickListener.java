/*
 * Serves every button on the login screen from one class, with mode choosing the action: open
 * sign-up, open password recovery, toggle password visibility, submit the form, close the warning
 * panel, or start social sign-in. Each branch reads or writes state kept on the Login activity,
 * such as passwordShown, loggingIn and its views. The form login is posted with no dialog and
 * ResponseHandler2 mode 10. The social request is sent as a GET with a progress dialog and a
 * LoginResponseHandler in mode 1, which launches the sign-in intent on a code 200 reply.
 */
package app.callbacks2;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.ForgotPassword;
import id.weldelin.kbk3545a86.main.Login;
import id.weldelin.kbk3545a86.main.SignUp;

import androidx.appcompat.app.AlertDialog;
import app.callbacks.ResponseHandler2;
import app.dialog.ProgressDialogBuilder;
import okhttp3.FormBody;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;
    public final Login login;

    public LoginClickListener(final Login login, final int mode) {
        this.mode = mode;
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        AwesomeValidation mAwesomeValidation;
        String username;
        String password;
        FormBody formBody;
        ResponseHandler2 callback;
        ProgressDialogBuilder progressDialogBuilder;
        AlertDialog dialog;
        LoginResponseHandler responseHandler;

        switch (this.mode) {
            case 0:
                login.startActivity(new Intent(login.activity, SignUp.class));
                break;
            case 1:
                login.startActivity(new Intent(login.activity, ForgotPassword.class));
                break;
            case 2:
                // passwordShown records the field's current state, so each click flips it. A null
                // transformation method shows plain text, and a new PasswordTransformationMethod
                // masks it again.
                if (!this.login.passwordShown) {
                    this.login.passwordShown = true;
                    this.login.passwordField.setTransformationMethod(null);
                    this.login.togglePasswordButton.setImageResource(R.drawable.ic_eye_off);
                } else {
                    this.login.passwordShown = false;
                    this.login.passwordField.setTransformationMethod(new PasswordTransformationMethod());
                    this.login.togglePasswordButton.setImageResource(R.drawable.ic_eye);
                }
                break;
            case 3:

                // Once a request has been sent, loggingIn blocks any further submit. The flag is
                // set only after validation passes, so a rejected form can be submitted again.
                if (!this.login.loggingIn) {
                    mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

                    // The pattern matches when the field holds at least one non-whitespace
                    // character anywhere, so "   " is rejected and " a" passes. validate() returns
                    // false if either field fails, and then nothing is sent.
                    mAwesomeValidation.addValidation(this.login.usernameField, "(?m)^\\s*\\S+[\\s\\S]*$", this.login.getString(R.string.warning_empty_username));
                    mAwesomeValidation.addValidation(this.login.passwordField, "(?m)^\\s*\\S+[\\s\\S]*$", this.login.getString(R.string.warning_empty_password));

                    if (mAwesomeValidation.validate()) {
                        username = this.login.usernameField.getText().toString();
                        password = this.login.passwordField.getText().toString();

                        this.login.loggingIn = true;

                        this.login.warningBox.setVisibility(View.GONE);
                        // While the request runs, the button shows no text and the progress bar is
                        // visible instead.
                        this.login.loginButton.setText("");
                        this.login.progressBar.setVisibility(View.VISIBLE);

                        formBody = new FormBody.Builder()
                                .add("user", username)
                                .add("pass", password)
                                .build();

                        callback = new ResponseHandler2(10, this.login);
                        this.login.apiClient.postRequest("https://ebook-api.example/api/wl/executeLogin", formBody, callback, null);
                    }
                }
                break;
            case 4:
                // Closes the warning panel and brings the main form back.
                this.login.warningLayout.setVisibility(View.GONE);
                this.login.mainContainer.setVisibility(View.VISIBLE);
                break;
            default:
                progressDialogBuilder = new ProgressDialogBuilder(this.login.activity);
                progressDialogBuilder.setMessage(this.login.getString(R.string.please_wait));

                dialog = progressDialogBuilder.create();
                dialog.show();
                // The progress dialog is sized to 650 by 650 pixels after it is shown.
                dialog.getWindow().setLayout(650, 650);

                // Goto sosmed login action
                responseHandler = new LoginResponseHandler(this.login, 1);
                this.login.apiClient.getRequest("https://ebook-api.example/api/wl/sosmedLoginReq", responseHandler, dialog);
        }

    }
}
