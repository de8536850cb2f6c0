/*
 * Registration form screen. onCreate binds the name, gender, email, phone, password and
 * retype-password inputs, along with their container, icon and caption views. It also binds the
 * loading, warning and success overlays and attaches listeners that were created once as fields,
 * each built with this activity and a case number. One focus listener is shared by all five text
 * inputs and both gender radio buttons. The stored "TYPE" preference, read as an integer, decides
 * between two outcomes: requiresNext is set and the sign-up button reads "next", or the terms
 * checkbox container is shown.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.weldelin.kbk3545a86.R;

import androidx.appcompat.app.AppCompatDelegate;

import app.callbacks2.FocusStyleListener;
import app.callbacks2.SignUpCheckListener;
import app.callbacks2.SignUpClickListener;

import app.library.LibraryDatabase;

public class SignUp
        extends AppCompatActivity
{
    public final SignUp activity = this;
    public LibraryDatabase apiClient;
    public EditText fullnameInput;

    /**
     * The two visibility flags for the password fields both start false, and each field has its
     * own toggle button and listener.
     */
    public boolean passwordShown = false;
    public boolean retypePasswordShown = false;
    public boolean requiresNext = false;

    public EditText emailInput;
    public EditText phoneInput;
    public EditText passwordInput;
    public EditText retypePasswordInput;
    public Button signUpButton;
    public ImageButton togglePasswordButton;
    public View loadingLayout;
    public View warningLayout;
    public View successLayout;
    public LinearLayout mainContainer;
    public TextView progressText;
    public TextView warningText;
    public TextView successText;
    public ImageButton toggleRetypeButton;

    public LinearLayout fullnameContainer;
    public ImageView fullnameIcon;
    public TextView fullnameCaption;

    public LinearLayout emailContainer;
    public ImageView emailIcon;
    public TextView emailCaption;

    public TextView genderCaption;
    public RadioButton maleButton;
    public RadioButton femaleButton;
    /**
     * Default gender value before any radio button change; the male and female check listeners are
     * built with cases 0 and 1.
     */
    public String gender = "L";

    public LinearLayout phoneContainer;
    public ImageView phoneIcon;
    public TextView phoneCaption;

    public LinearLayout passwordContainer;
    public ImageView passwordIcon;
    public TextView passwordCaption;

    public LinearLayout retypePasswordContainer;
    public ImageView retypePasswordIcon;
    public TextView retypeCaption;

    public LinearLayout checkContainer;

    /**
     * These listener fields are built in the constructor, before onCreate runs, so every view is
     * given an instance that already exists.
     */
    public final FocusStyleListener focusListener = new FocusStyleListener(this, 3);
    public final SignUpCheckListener maleCheckListener = new SignUpCheckListener(this, 0);
    public final SignUpCheckListener femaleCheckListener = new SignUpCheckListener(this, 1);
    /**
     * Click cases 0 to 5 go to the privacy link, the password toggle, the retype toggle, the
     * sign-up button, the warning retry button and the success button, in that order.
     */
    public final SignUpClickListener togglePasswordListener = new SignUpClickListener(this, 1);
    public final SignUpClickListener toggleRetypeListener = new SignUpClickListener(this, 2);
    public final SignUpClickListener signUpClickListener = new SignUpClickListener(this, 3);
    public final SignUpClickListener warningRetryListener = new SignUpClickListener(this, 4);
    public final SignUpClickListener successListener = new SignUpClickListener(this, 5);
    public final SignUpClickListener privacyClickListener = new SignUpClickListener(this, 0);
    public CheckBox termsCheckbox;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This is enabled before setContentView so that vector drawables referenced by the
        // inflated layout can load through AppCompat on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_sign_up);
        apiClient = LibraryDatabase.getInstance(activity);

        fullnameInput = findViewById(R.id.fullname);
        maleButton = findViewById(R.id.rdMale);
        // Each radio button gets its own check listener: case 0 for male and case 1 for female.
        maleButton.setOnCheckedChangeListener(maleCheckListener);
        femaleButton = findViewById(R.id.rdFemale);
        femaleButton.setOnCheckedChangeListener(femaleCheckListener);
        emailInput = findViewById(R.id.email);
        phoneInput = findViewById(R.id.phone);
        passwordInput = findViewById(R.id.password);
        retypePasswordInput = findViewById(R.id.retypePassword);

        signUpButton = findViewById(R.id.btnSignUp);
        signUpButton.setOnClickListener(signUpClickListener);

        togglePasswordButton = findViewById(R.id.togglePassword);
        togglePasswordButton.setOnClickListener(togglePasswordListener);
        toggleRetypeButton = findViewById(R.id.toggleRetypePassword);
        toggleRetypeButton.setOnClickListener(toggleRetypeListener);

        loadingLayout = findViewById(R.id.loadingLayout);
        warningLayout = findViewById(R.id.warningLayout);
        successLayout = findViewById(R.id.successLayout);
        mainContainer = findViewById(R.id.mainContainer);

        // The overlay texts are looked up inside their own overlay layouts, so the same id
        // elsewhere in the screen is not picked up.
        progressText = loadingLayout.findViewById(R.id.progressText);
        warningText = warningLayout.findViewById(R.id.warningText);
        successText = successLayout.findViewById(R.id.successText);

        // The warning and success buttons stay local variables; only their listeners are kept in
        // fields.
        Button warningButton = warningLayout.findViewById(R.id.btnWarning);
        warningButton.setOnClickListener(warningRetryListener);
        Button successButton = successLayout.findViewById(R.id.btnSuccess);
        successButton.setOnClickListener(successListener);

        fullnameContainer = findViewById(R.id.fullnameContainer);
        fullnameIcon = findViewById(R.id.fullnameIcon);
        emailContainer = findViewById(R.id.emailContainer);
        emailIcon = findViewById(R.id.emailIcon);
        phoneContainer = findViewById(R.id.phoneContainer);
        phoneIcon = findViewById(R.id.phoneIcon);
        passwordContainer = findViewById(R.id.passwordContainer);
        retypePasswordContainer = findViewById(R.id.retypePasswordContainer);
        // The ids passwordIcon1 and passwordIcon2 belong to the password field and the retype
        // field, respectively.
        passwordIcon = findViewById(R.id.passwordIcon1);
        retypePasswordIcon = findViewById(R.id.passwordIcon2);

        fullnameCaption = findViewById(R.id.fullnameCaption);
        emailCaption = findViewById(R.id.emailCaption);
        genderCaption = findViewById(R.id.genderCaption);
        phoneCaption = findViewById(R.id.phoneCaption);
        passwordCaption = findViewById(R.id.passwordCaption);
        retypeCaption = findViewById(R.id.retypeCaption);

        // All seven views share the single FocusStyleListener built with case 3.
        fullnameInput.setOnFocusChangeListener(focusListener);
        emailInput.setOnFocusChangeListener(focusListener);
        phoneInput.setOnFocusChangeListener(focusListener);
        passwordInput.setOnFocusChangeListener(focusListener);
        retypePasswordInput.setOnFocusChangeListener(focusListener);
        maleButton.setOnFocusChangeListener(focusListener);
        femaleButton.setOnFocusChangeListener(focusListener);

        checkContainer = findViewById(R.id.checkContainer);
        termsCheckbox = findViewById(R.id.checkbox);
        // The privacy link only gets its click listener; the view itself is not kept in a field.
        TextView privacyLink = findViewById(R.id.privacyLink);
        privacyLink.setOnClickListener(privacyClickListener);

        // These stored app types continue with a further step; the others show the checkbox
        switch(Integer.valueOf(apiClient.prefs.getString("TYPE", "-"))) {
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 21:
                requiresNext = true;
                break;
            default:
                requiresNext = false;
        }
        // With requiresNext set, only the button text changes to the "next" string and the
        // checkbox container keeps its layout visibility. Otherwise the container is made visible
        // and the button keeps its layout text.
        if(requiresNext) {
            signUpButton.setText(getString(R.string.next));
        }
        else {
            checkContainer.setVisibility(View.VISIBLE);
        }
    }
}
