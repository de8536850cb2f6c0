/*
 * Builds the sign-in screen. It looks up its views, gives each clickable view and both input
 * fields a listener object that holds this activity and a numeric code, and shows or hides the
 * Google button, the forgot-password link and the sign-up area according to two stored flags. It
 * then loads a logo from the stored logo settings. Last, it reads the stored token: a value of "-"
 * wipes the session and the local borrow table, and any other value posts the stored user id to
 * the logout endpoint, with a LoginCallback handling the reply.
 */
package id.weldelin.kbk3545a86.main;

import android.accounts.Account;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;


import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.activity.result.contract.ActivityResultContracts;


import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.library.LibraryDatabase;

import app.callbacks2.FocusStyleListener;
import app.callbacks2.LoginCallback;
import app.callbacks2.LoginClickListener;

import okhttp3.FormBody;

import org.json.JSONObject;


import com.google.android.gms.auth.api.signin.GoogleSignInClient;


import support.StrictModeHelper;

/**
 * The fields are public so the listener and callback classes, which sit in other packages, can
 * reach them.
 */
public class Login extends AppCompatActivity {

    public final Login activity = this;
    public boolean passwordShown = false;

    /**
     * Shared instance from LibraryDatabase.getInstance. It supplies the prefs, the token, the user
     * id and the request helper used in onCreate, and it is also used as an SQLiteOpenHelper for
     * the borrow-table wipe.
     */
    public LibraryDatabase apiClient;

    public EditText usernameField;
    public EditText passwordField;
    public ImageButton togglePasswordButton;
    public Button loginButton;
    public TextView forgotPasswordText;
    public LinearLayout signUpContainer;
    public LinearLayout mainContainer;
    public ProgressBar progressBar;
    public LinearLayout warningBox;
    public ImageView logoImage;
    public LinearLayout usernameContainer;
    public LinearLayout passwordContainer;
    public ImageView usernameIcon;
    public ImageView passwordIcon;
    public TextView emailCaption;
    public TextView passwordCaption;

    public View progressLayout;
    public View warningLayout;
    public TextView warningText;
    public Button warningButton;
    public TextView warningMessage;

    public LinearLayout googleButtonContainer;
    public MaterialButton googleButton;
    public GoogleSignInClient googleSignInClient;
    public ActivityResultLauncher<Intent> signInLauncher;
    public boolean loggingIn = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictModeHelper.enable();
        setContentView(R.layout.activity_login);

        // This has to run first, because every prefs check, image load and request below goes
        // through this instance.
        this.apiClient = LibraryDatabase.getInstance(this.activity);

        emailCaption = findViewById(R.id.emailCaption);
        passwordCaption = findViewById(R.id.passwordCaption);

        usernameField = findViewById(R.id.username);
        passwordField = findViewById(R.id.password);
        togglePasswordButton = findViewById(R.id.togglePassword);
        loginButton = findViewById(R.id.btnLogin);
        forgotPasswordText = findViewById(R.id.forgotPassword);
        TextView signUpText = findViewById(R.id.btnSignUp);
        final ScrollView scrollView = findViewById(R.id.scrollView);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        TextView progressText = findViewById(R.id.progressText);
        warningText = findViewById(R.id.warningText);
        warningButton = findViewById(R.id.btnWarning);

        mainContainer = findViewById(R.id.mainContainer);
        progressBar = findViewById(R.id.progressBar);
        warningBox = findViewById(R.id.warningBox);
        warningMessage = findViewById(R.id.warningMessage);
        logoImage = findViewById(R.id.logo);
        signUpContainer = findViewById(R.id.signUpContainer);

        // Each clickable view gets its own LoginClickListener holding this activity and a distinct
        // code from 0 to 4, and the code is the only thing that differs between them.
        findViewById(R.id.btnSignUp).setOnClickListener(new LoginClickListener(this, 0));
        forgotPasswordText.setOnClickListener(new LoginClickListener(this, 1));
        togglePasswordButton.setOnClickListener(new LoginClickListener(this, 2));
        loginButton.setOnClickListener(new LoginClickListener(this, 3));
        warningButton.setOnClickListener(new LoginClickListener(this, 4));

        usernameContainer = findViewById(R.id.usernameContainer);
        passwordContainer = findViewById(R.id.passwordContainer);
        usernameIcon = findViewById(R.id.usernameIcon);
        passwordIcon = findViewById(R.id.passwordIcon);

        // Both fields get a FocusStyleListener with the same code 5. The containers, icons and
        // captions are stored in fields, so a listener that holds this activity can reach them.
        usernameField.setOnFocusChangeListener(new FocusStyleListener(this, 5));
        passwordField.setOnFocusChangeListener(new FocusStyleListener(this, 5));

        googleButtonContainer = findViewById(R.id.googleButtonContainer);
        // Hidden by default, so the button appears only when the GOOGLE_SIGN_IN flag below is
        // true.
        googleButtonContainer.setVisibility(View.GONE);
        googleButton = findViewById(R.id.btnGoogle);

        if(this.apiClient.prefs.getBoolean("GOOGLE_SIGN_IN", false)){
            // registerForActivityResult must be called while the activity is being created, before
            // it starts, so the launcher is set up here and not in the click handler. When the
            // flag is false, signInLauncher and googleSignInClient stay null.
            this.signInLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LoginCallback(this));
            // Default sign-in options, plus a request for the chosen account's email address.
            GoogleSignInOptions opt = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            this.googleSignInClient = GoogleSignIn.getClient(this, opt);
            googleButtonContainer.setVisibility(View.VISIBLE);
            // googleClickListener is a field initializer, so it already exists when onCreate runs,
            // even though it is declared further down.
            googleButton.setOnClickListener(googleClickListener);
        }

        // Both branches set the visibility explicitly. With SSO_AVAILABLE true, password recovery
        // and sign-up are hidden; with it false or absent, both are shown.
        if(this.apiClient.prefs.getBoolean("SSO_AVAILABLE", false)){
            forgotPasswordText.setVisibility(View.GONE);
            signUpContainer.setVisibility(View.GONE);
        }else{
            forgotPasswordText.setVisibility(View.VISIBLE);
            signUpContainer.setVisibility(View.VISIBLE);
        }

        try {
            // Any exception here, such as a missing "splash" key, is caught below and only
            // printed, and the logo view then keeps what the layout gives it.
            JSONObject jo = this.apiClient.getLogoSettings();
            Picasso picasso = this.apiClient.createPicasso();
            RequestCreator requestCreator = picasso.load(jo.getString("splash"));
            requestCreator.fit();
            requestCreator.centerInside();
            // If the image itself fails to load, Picasso shows the launcher icon instead.
            requestCreator.error(R.mipmap.ic_launcher);
            requestCreator.into(logoImage, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A stored token of "-" takes the local path: the session is cleared and every row of the
        // borrow table is deleted. Any other token sends the stored user id to the logout endpoint
        // instead.
        if(this.apiClient.getToken().equals("-")){
            this.apiClient.clearSession();
            SQLiteOpenHelper helper = this.apiClient;
            // clear the local borrow table
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // The database is closed right after the delete. An SQLiteException is printed and
                // otherwise ignored, so the screen still opens.
                db.execSQL("DELETE FROM borrow");
                db.close();
            } catch (SQLiteException sqe) {
                sqe.printStackTrace();
            }
        }else{
            ArrayList keys = new ArrayList<>();
            ArrayList values = new ArrayList<>();

            String usernamex = this.apiClient.getUserId();


            // Form body with a single field, id, set to the stored user id.
            FormBody requestBody = new FormBody.Builder().add("id", usernamex).build();

            this.apiClient.postRequest("https://library.example/api/wl/executeLogout", requestBody, new LoginCallback(this), null);
        }
    }

    @Override
    public final void onStart(){
        super.onStart();
    }

    /**
     * Code 5 is separate from the codes 0 to 4 used for the LoginClickListener instances created
     * in onCreate.
     */
    public final LoginClickListener googleClickListener = new LoginClickListener(this, 5);

}
