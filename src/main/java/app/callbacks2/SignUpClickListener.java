/*
 * Handles the sign-up screen's clicks, with kind picking the control: 0 opens the privacy policy,
 * 1 and 2 toggle password visibility, 3 submits the form, 4 dismisses the warning layout and any
 * other kind closes the screen. Submission either forwards the entered data to SignUpEx or posts a
 * registration request whose reply goes to a SignUpResponseListener holding the same values. All
 * state it reads or changes lives on the SignUp activity.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.SignUp;
import id.weldelin.kbk3545a86.main.SignUpEx;

import androidx.core.content.ContextCompat;
import signup.SignUpResponseListener;

public final class SignUpClickListener implements View.OnClickListener {

    public final SignUp signUp;
    public final int kind;

    public SignUpClickListener(SignUp signUp, int kind) {
        this.kind = kind;
        this.signUp = signUp;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:

        // The stored policy url defaults to -, meaning none is set, and in that case the click
        // does nothing.
        String privacyUrl = signUp.apiClient.prefs.getString("PRIVACY_POLICY", "-");
        if (!privacyUrl.equals("-")) {
            try {
                // The intent carries the Custom Tabs extra keys, so a browser that supports them
                // opens the page in a custom tab and others treat it as a plain view intent.
                Intent intent0 = new Intent(Intent.ACTION_VIEW);
                // force an opaque toolbar colour
                Integer colorInt = ContextCompat.getColor(signUp.activity, R.color.primary_color) | (0xFF << 24);
                Bundle extras = new Bundle();
                if (colorInt != null) extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorInt);
                // A session extra, even one with a null binder, is what marks the intent as a
                // custom-tab request.
                if (!intent0.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle session = new Bundle();
                    session.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent0.putExtras(session);
                }
                intent0.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                Bundle extrasList = new Bundle();
                intent0.putExtras(extrasList);
                intent0.putExtras(extras);
                intent0.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                Uri url = Uri.parse(privacyUrl);
                intent0.setData(url);
                ContextCompat.startActivity(signUp.activity, intent0, null);
            } catch (Exception e) {
                e.printStackTrace();
                // If launching fails, a plain ACTION_VIEW intent for the same url is tried
                // instead.
                signUp.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));
            }
        }

                return;

            case 1:

        // Kind 1 flips passwordShown: a null transformation shows the text in clear, a new
        // PasswordTransformationMethod masks it again, and the eye icon switches with it.
        if (!signUp.passwordShown) {
            signUp.passwordShown = true;
            signUp.passwordInput.setTransformationMethod(null);
            signUp.togglePasswordButton.setImageResource(R.drawable.ic_eye_off);
        } else {
            signUp.passwordShown = false;
            signUp.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
            signUp.togglePasswordButton.setImageResource(R.drawable.ic_eye);
        }

                return;

            case 2:

        // Kind 2 does the same for the retype field with its own flag, so the two fields toggle
        // independently.
        if (!signUp.retypePasswordShown) {
            signUp.retypePasswordShown = true;
            signUp.retypePasswordInput.setTransformationMethod(null);
            signUp.toggleRetypeButton.setImageResource(R.drawable.ic_eye_off);
        } else {
            signUp.retypePasswordShown = false;
            signUp.retypePasswordInput.setTransformationMethod(new PasswordTransformationMethod());
            signUp.toggleRetypeButton.setImageResource(R.drawable.ic_eye);
        }

                return;

            case 3:

        AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // The full-name rule and the first phone rule only require a non-space character; the
        // second phone rule allows an optional plus with digits, then digits, spaces, parentheses
        // and dashes.
        awesomeValidation.addValidation(signUp.fullnameInput, "(?m)^\\s*\\S+[\\s\\S]*$",
                signUp.getString(R.string.validate_fullname));
        awesomeValidation.addValidation(signUp.emailInput, Patterns.EMAIL_ADDRESS,
                signUp.getString(R.string.validate_email));
        awesomeValidation.addValidation(signUp.phoneInput, "(?m)^\\s*\\S+[\\s\\S]*$",
                signUp.getString(R.string.validate_phone));
        awesomeValidation.addValidation(signUp.phoneInput, "(^\\+\\d+)?[0-9\\s()-]*",
                signUp.getString(R.string.validate_phone));
        // The password needs a digit, a lowercase and an uppercase letter, one of *@#$%^&+=, no
        // whitespace and at least 8 characters: Abcdef1@ passes, abcdef1@ fails for lack of an
        // uppercase letter.
        awesomeValidation.addValidation(signUp.passwordInput,
                "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[*@#$%^&+=])(?=\\S+$).{8,}$",
                signUp.getString(R.string.validate_password));

        // The match check runs before validate(), so a mismatched retype only shows the toast and
        // marks no field errors.
        if (signUp.passwordInput.getText().toString()
                .equals(signUp.retypePasswordInput.getText().toString())) {
        }
        else {
            Toast.makeText(signUp.activity, signUp.getString(R.string.validate_retype_password),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (awesomeValidation.validate()) {
            String fullname = signUp.fullnameInput.getText().toString();
            String email = signUp.emailInput.getText().toString();
            String phone = signUp.phoneInput.getText().toString();
            String password = signUp.passwordInput.getText().toString();
            // With requiresNext set, the values and gender go to SignUpEx as extras and no request
            // is made here; the terms checkbox is not consulted on this path.
            if (signUp.requiresNext) {
                Intent intent = new Intent(signUp.activity, SignUpEx.class);
                intent.putExtra("fullname", fullname);
                intent.putExtra("email", email);
                intent.putExtra("phone", phone);
                intent.putExtra("password", password);
                intent.putExtra("gender", signUp.gender);
                signUp.startActivity(intent);
            } else {
                // Otherwise the terms box must be ticked, and the form is then replaced by the
                // loading layout showing signing_up.
                if (signUp.termsCheckbox.isChecked()) {
                    signUp.loadingLayout.setVisibility(View.VISIBLE);
                    signUp.mainContainer.setVisibility(View.GONE);
                    signUp.progressText.setText(signUp.getString(R.string.signing_up));
                    okhttp3.FormBody requestBody;
                    // The phone field is sent only when it holds a non-blank value; the other four
                    // fields are sent on both branches.
                    if (!phone.trim().isEmpty()) {
                        okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
                        formBuilder.add("email", email);
                        formBuilder.add("password", password);
                        formBuilder.add("fullname", fullname);
                        formBuilder.add("gender", signUp.gender);
                        formBuilder.add("phone", phone);
                        requestBody = formBuilder.build();
                    } else {
                        okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
                        formBuilder.add("email", email);
                        formBuilder.add("password", password);
                        formBuilder.add("fullname", fullname);
                        formBuilder.add("gender", signUp.gender);
                        requestBody = formBuilder.build();
                    }
                    // The listener gets the screen and the entered values, and no progress dialog
                    // is passed because the loading layout is already shown.
                    SignUpResponseListener listener = new SignUpResponseListener();
                    listener.signUp = signUp;
                    listener.fullname = fullname;
                    listener.email = email;
                    listener.phone = phone;
                    listener.password = password;
                    signUp.apiClient.postRequest("https://books.example/api/wl/simpleRegistration",
                            requestBody, listener, null);
                }
                else {
                    Toast.makeText(signUp.activity, signUp.getString(R.string.warning_terms_agree),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

                return;

            case 4:

        // Kind 4 hides the warning layout and shows the form again.
        signUp.warningLayout.setVisibility(View.GONE);
        signUp.mainContainer.setVisibility(View.VISIBLE);
                return;

            default:

        signUp.finish();
                return;
        }
    }
}
