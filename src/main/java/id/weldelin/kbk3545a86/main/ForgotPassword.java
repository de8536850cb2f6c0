/*
 * Shows one e-mail field with its container and icon, plus progress, warning and success panels
 * that take turns on the screen. onCreate only binds views and attaches listeners. The input gets
 * a FocusStyleListener with code 2, and the submit, success and warning buttons get
 * ForgotPasswordClickListener codes 0, 1 and 2. No request is sent here; apiClient and all views
 * are public so those listeners can use them through the activity.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks2.FocusStyleListener;
import app.callbacks2.ForgotPasswordClickListener;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

// Asks the server to reset the password of the account with the given e-mail (forgotPassword).
public class ForgotPassword extends AppCompatActivity {

    /**
     * Assigned during construction, before onCreate runs, so it is set by the time getInstance and
     * the listeners use it.
     */
    public final ForgotPassword self = this;
    public LibraryDatabase apiClient;

    public EditText emailInput;
    public LinearLayout emailContainer, mainContainer;
    public ImageView emailIcon;
    public View progressLayout, warningLayout, successLayout;
    public TextView progressText, warningText, successText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        apiClient = LibraryDatabase.getInstance(self);

        emailInput = findViewById(R.id.email);
        emailContainer = findViewById(R.id.emailContainer);
        emailIcon = findViewById(R.id.emailIcon);
        mainContainer = findViewById(R.id.mainContainer);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        successLayout = findViewById(R.id.successLayout);
        progressText = findViewById(R.id.progressText);
        warningText = findViewById(R.id.warningText);
        successText = findViewById(R.id.successText);

        // Code 2 selects the focus styling variant for this field. The container and icon fields
        // are public so the listener can restyle them.
        emailInput.setOnFocusChangeListener(new FocusStyleListener(this, 2));
        findViewById(R.id.btnSubmit).setOnClickListener(new ForgotPasswordClickListener(this, 0));
        findViewById(R.id.btnSuccess).setOnClickListener(new ForgotPasswordClickListener(this, 1));
        findViewById(R.id.btnWarning).setOnClickListener(new ForgotPasswordClickListener(this, 2));
    }
}
