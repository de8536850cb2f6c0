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
        AccountDetails a = account;
        switch (mode) {
            case 1:
                toggle(a.password, a.passwordToggleIcon);
                break;
            case 2:
                toggle(a.retypePassword, a.retypeToggleIcon);
                break;
            default:
                String name = a.fullname.getText().toString().trim(), password = a.password.getText().toString();
                String phone = a.phone.getText().toString().trim();
                if (name.isEmpty()) {
                    a.fullname.setError(a.getString(R.string.validate_fullname));
                } else if (phone.isEmpty() || !phone.matches("(^\\+\\d+)?[0-9\\s()-]*")) {
                    a.phone.setError(a.getString(R.string.validate_phone));
                } else if (!password.isEmpty() && !password.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[*@#$%^&+=])(?=\\S+$).{8,}$")) {
                    a.password.setError(a.getString(R.string.validate_password));
                } else if (!password.equals(a.retypePassword.getText().toString())) {
                    a.retypePassword.setError(a.getString(R.string.validate_retype_password));
                } else {
                    a.editing = !password.isEmpty();
                    a.saveButton.setEnabled(false);
                    a.saveButton.setText(a.getString(R.string.please_wait));
                    FormBody body = new FormBody.Builder().add("fullname", name).add("phone", phone)
                            .add("gender", String.valueOf(a.gender)).build();
                    a.apiClient.postRequest("https://library.example/api/wl/updateBiodata", body, new ResponseHandler(2, this), null);
                }
                break;
        }
    }

    public static void toggle(EditText input, ImageView icon) {
        boolean hidden = input.getTransformationMethod() != null;
        input.setTransformationMethod(hidden ? null : new PasswordTransformationMethod());
        icon.setImageResource(hidden ? R.drawable.ic_eye_off : R.drawable.ic_eye);
    }
}
