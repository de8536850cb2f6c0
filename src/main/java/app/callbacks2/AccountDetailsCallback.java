/*
 * Handles the buttons of the account screen, chosen by mode. Modes 1 and 2 flip a password field
 * between hidden and shown. Any other mode validates the fields in order and stops at the first
 * one that fails, marking only that field. When all fields pass, it disables the save button and
 * posts the name, phone and gender, leaving the answer to a ResponseHandler of kind 2.
 */
package app.callbacks2;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.callbacks.ResponseHandler;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.AccountDetails;

import okhttp3.FormBody;

// AccountDetails' buttons: 0 save (name and phone, then the password if one is typed; invalid fields get their warning), 1 / 2 show or hide the password / the retyped one.
public final class AccountDetailsCallback implements View.OnClickListener {
    public final AccountDetails account;
    public final int mode;

    public AccountDetailsCallback(AccountDetails account, int mode) {
        this.account = account;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        AccountDetails details = account;
        switch (mode) {
            case 1:
                toggle(details.password, details.passwordToggleIcon);
                break;
            case 2:
                toggle(details.retypePassword, details.retypeToggleIcon);
                break;
            default:
                String name = details.fullname.getText().toString().trim(), password = details.password.getText().toString();
                String phone = details.phone.getText().toString().trim();
                if (name.isEmpty()) {
                    details.fullname.setError(details.getString(R.string.validate_fullname));
                } else if (phone.isEmpty() || !phone.matches("(^\\+\\d+)?[0-9\\s()-]*")) {
                    details.phone.setError(details.getString(R.string.validate_phone));
                } else if (!password.isEmpty() && !password.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[*@#$%^&+=])(?=\\S+$).{8,}$")) {
                    details.password.setError(details.getString(R.string.validate_password));
                } else if (!password.equals(details.retypePassword.getText().toString())) {
                    details.retypePassword.setError(details.getString(R.string.validate_retype_password));
                } else {
                    // The editing flag records whether a password was typed. The password itself
                    // is not part of this request.
                    details.editing = !password.isEmpty();
                    details.saveButton.setEnabled(false);
                    details.saveButton.setText(details.getString(R.string.please_wait));
                    FormBody body = new FormBody.Builder().add("fullname", name).add("phone", phone)
                            .add("gender", String.valueOf(details.gender)).build();
                    details.apiClient.postRequest("https://library.example/api/wl/updateBiodata", body, new ResponseHandler(2, this), null);
                }
                break;
        }
    }

    public static void toggle(EditText input, ImageView icon) {
        // A non-null transformation means the text is hidden. Clearing it shows the text with the
        // ic_eye_off icon, and setting a password transformation hides it again with ic_eye.
        boolean hidden = input.getTransformationMethod() != null;
        input.setTransformationMethod(hidden ? null : new PasswordTransformationMethod());
        icon.setImageResource(hidden ? R.drawable.ic_eye_off : R.drawable.ic_eye);
    }
}
