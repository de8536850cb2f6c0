/*
 * Sets up the account form. The name comes from stored preferences and the phone from the
 * launching intent. Each input gets a focus-styling listener, and the save button and both
 * show-password icons go to AccountDetailsCallback with kinds 0, 1 and 2. refreshAccount is the
 * second step of a save: it posts the password field to the password endpoint and passes the
 * answer to ResponseHandler3 with kind 6.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ResponseHandler3;
import app.callbacks2.AccountDetailsCallback;
import app.callbacks2.FocusStyleListener;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

import okhttp3.FormBody;

/**
 * Edits the signed-in user's name and phone number, and optionally the password.
 * Extras from the profile tab: gender, mobile_phone.
 */
public class AccountDetails extends AppCompatActivity {
    /**
     * Both names point at this activity.
     */
    public Context activity, context;
    public LibraryDatabase apiClient;
    public View rootView, fullnameContainer, passwordContainer, phoneContainer, retypePasswordContainer;
    public ImageView fullnameIcon, passwordIcon, passwordToggleIcon, phoneIcon, retypePasswordIcon, retypeToggleIcon;
    public TextView fullnameText, passwordText, phoneText, retypeText;
    public EditText fullname, phone, password, retypePassword;
    public Button saveButton;
    /**
     * Taken from the launch intent; it is null when the extra is absent.
     */
    public String gender;
    // true while a password change waits for the name and phone to be saved first
    public boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        activity = context = this;
        apiClient = LibraryDatabase.getInstance(this);
        rootView = findViewById(R.id.mainContainer);
        fullnameContainer = findViewById(R.id.fullnameContainer);
        passwordContainer = findViewById(R.id.passwordContainer);
        phoneContainer = findViewById(R.id.phoneContainer);
        retypePasswordContainer = findViewById(R.id.retypePasswordContainer);
        fullnameIcon = findViewById(R.id.fullnameIcon);
        passwordIcon = findViewById(R.id.passwordIcon);
        phoneIcon = findViewById(R.id.phoneIcon);
        retypePasswordIcon = findViewById(R.id.retypePasswordIcon);
        passwordToggleIcon = findViewById(R.id.togglePassword);
        retypeToggleIcon = findViewById(R.id.toggleRetypePassword);
        fullnameText = findViewById(R.id.fullnameCaption);
        passwordText = findViewById(R.id.passwordCaption);
        phoneText = findViewById(R.id.phoneCaption);
        retypeText = findViewById(R.id.retypeCaption);
        fullname = findViewById(R.id.fullname);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        retypePassword = findViewById(R.id.retypePassword);
        saveButton = findViewById(R.id.btnSave);
        gender = getIntent().getStringExtra("gender");
        // NAME falls back to an empty string when nothing is stored.
        fullname.setText(apiClient.prefs.getString("NAME", ""));
        // A missing extra gives null, which setText shows as an empty field.
        phone.setText(getIntent().getStringExtra("mobile_phone"));
        // One listener instance serves all four inputs, and kind 0 is passed as given.
        FocusStyleListener focus = new FocusStyleListener(this, 0);
        for (EditText input : new EditText[]{fullname, phone, password, retypePassword}) input.setOnFocusChangeListener(focus);
        // The three listeners share one class and differ only by kind: 0 for save, 1 and 2 for the
        // two visibility icons.
        saveButton.setOnClickListener(new AccountDetailsCallback(this, 0));
        passwordToggleIcon.setOnClickListener(new AccountDetailsCallback(this, 1));
        retypeToggleIcon.setOnClickListener(new AccountDetailsCallback(this, 2));
    }

    // The name and phone are saved: now the new password.
    public static void refreshAccount(AccountDetails account) {
        // editing is cleared before the request is sent, so it is false whatever the answer.
        account.editing = false;
        // The password is read from the field at send time, and only it is sent; retypePassword is
        // not included.
        FormBody body = new FormBody.Builder().add("password", account.password.getText().toString()).build();
        // The answer goes to ResponseHandler3 with kind 6 and this activity; the last argument is
        // null.
        account.apiClient.postRequest("https://library.example/api/wl/updatePassword", body, new ResponseHandler3(6, account), null);
    }
}
