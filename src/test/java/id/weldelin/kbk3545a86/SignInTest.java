/*
 * Runs the sign-in, sign-up, password-reset, logout and login-link flows from the app's start,
 * checking which screen comes next, the local LibraryDatabase, and server rows and calls. login()
 * launches the app and takes the next activity within 15 s. signInAs fills in the form and returns
 * whatever screen follows, while AppStart.next returns null when nothing opens in time. The Google
 * tests turn on a server setting before the login screen loads so the button shows, then hand a
 * result to the activity started for a result. The SignUpEx test picks list entries by position
 * and returns a camera photo through a result intent.
 */
package id.weldelin.kbk3545a86;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.library.LibraryDatabase;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import id.weldelin.kbk3545a86.main.ForgotPassword;
import id.weldelin.kbk3545a86.main.IntroPage;
import id.weldelin.kbk3545a86.main.Login;
import id.weldelin.kbk3545a86.main.Main;
import id.weldelin.kbk3545a86.main.SignUp;
import id.weldelin.kbk3545a86.main.SignUpEx;
import id.weldelin.kbk3545a86.main.SplashEx;
import id.weldelin.kbk3545a86.utilities.SyncData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weldelin.server.AppStart;

/** The sign-in jobs, each from the app's start against the stand-in server. */
public class SignInTest extends AppTest {
    /**
     * A fresh call each time; getInstance is the way these tests reach the app's database.
     */
    LibraryDatabase db() { return LibraryDatabase.getInstance(app()); }

    /**
     * Counts every row of the named table through the readable database.
     */
    long rows(String table) { return DatabaseUtils.queryNumEntries(db().getReadableDatabase(), table); }

    /** The start without a session: Splash, then Login. */
    Login login() {
        // 15 s leaves room for the splash screen to run before Login appears.
        launch();
        return (Login) AppStart.next(15000);
    }

    /**
     * The view must be an EditText, or the cast throws.
     */
    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static String snackbar(Activity a) {
        // Looks up the Material snackbar text in the decor view. It returns null when no snackbar
        // is showing.
        View v = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    Activity signInAs(String user, String pass) {
        Login login = login();
        type(login, R.id.username, user);
        type(login, R.id.password, pass);
        login.findViewById(R.id.btnLogin).performClick();
        // Main or IntroPage, depending on the member's partner settings.
        return AppStart.next(10000);
    }

    // 1. log in
    @Test
    public void logInSavesTheSessionSyncsLoansAndOpensMain() throws Exception {
        Activity main = signInAs("sari", "Rahasia#2024");
        assertEquals(Main.class, main.getClass());
        assertEquals("101", db().getUserId());
        assertEquals(server.find("users", "id_user", "101").getString("token"), db().getToken());
        // One credential row holds the saved session.
        assertEquals(1, rows("credential"));
        assertTrue(server.calls.toString(), server.calls.contains("books/mitra"));
        // The sync service is only recorded as started. The test runs it by hand with the same
        // intent, after which member 101 has no loans on the server.
        Intent sync = shadowOf(app()).getNextStartedService();
        assertEquals(SyncData.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(SyncData.class, sync).create().startCommand(0, 1);
        AppStart.pump(500);
        assertTrue(server.where("loans", "id_user", "101").isEmpty());
    }

    @Test
    public void anEmptyPasswordShowsItsWarningAndSendsNothing() {
        Login login = login();
        type(login, R.id.username, "sari");
        login.findViewById(R.id.btnLogin).performClick();
        AppStart.pump(300);
        // The error is set on the password field itself, and the empty password stops the request
        // before executeLogin.
        assertEquals(login.getString(R.string.warning_empty_password), String.valueOf(login.passwordField.getError()));
        assertFalse(server.calls.toString(), server.calls.toString().contains("executeLogin"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Login login = login();
        type(login, R.id.username, "sari");
        type(login, R.id.password, "salah");
        login.findViewById(R.id.btnLogin).performClick();
        // A wrong password opens no screen within 1 s. The button shows the login label again, so
        // the request has ended.
        assertNull(AppStart.next(1000));
        assertEquals(View.VISIBLE, login.warningBox.getVisibility());
        assertEquals("Username atau password salah", login.warningMessage.getText().toString());
        assertEquals(login.getString(R.string.login), login.loginButton.getText().toString());
    }

    // 7. intro page
    @Test
    public void aPartnerWithAnIntroPictureShowsTheIntroPageThenMain() throws Exception {
        // A partner intro picture sends the member to IntroPage before Main.
        server.find("partners", "id_mitra", "1").put("foto_intro", "https://library.example/files/intro.jpg");
        IntroPage intro = (IntroPage) signInAs("sari", "Rahasia#2024");
        AppStart.pump(300);
        intro.findViewById(R.id.btnContinue).performClick();
        assertEquals(Main.class, AppStart.next(3000).getClass());
        assertTrue(intro.isFinishing());
    }

    // 2 and 8. a forced logout opens Login, which logs out
    @Test
    public void aForcedLogoutEndsOnLoginWhichLogsOut() throws Exception {
        Main main = signedIn();
        String key = db().getToken();
        // The logout broadcast is sent locally to Main, which opens Login; Login then calls the
        // server's logout.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("BROADCAST_LOGOUT"));
        assertEquals(Login.class, AppStart.next(3000).getClass());
        AppStart.pump(500);
        assertTrue(main.isFinishing());
        assertTrue(server.calls.toString(), server.calls.contains("library/executeLogout"));
        // Logging out changes the member's token on the server, and locally the token becomes "-"
        // and the credential table is emptied.
        assertNotEquals(key, server.find("users", "id_user", "101").getString("token"));
        assertEquals("-", db().getToken());
        assertEquals(0, rows("credential"));
    }

    // 2. the next start after a logout empties the local shelf
    @Test
    public void aStartWithoutSessionEmptiesTheBorrowTable() {
        // A borrow row left in the local database must be gone after a start without a session.
        db().getWritableDatabase().execSQL("INSERT INTO borrow (id_pinjam, id_konten, id_user) VALUES ('9001', '501', '101')");
        login();
        assertEquals(0, rows("borrow"));
    }

    // 8. connection state: the system reports the network lost, then back
    @Test
    public void losingAndRegainingTheNetworkShowsTheirToasts() throws Exception {
        Main main = signedIn();
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // Every registered network callback is told the network was lost, then that it is back.
        // Each call shows its own toast.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onLost(cm.getActiveNetwork());
        AppStart.pump(50);
        assertEquals(main.getString(R.string.warning_offline), ShadowToast.getTextOfLatestToast());
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        AppStart.pump(50);
        assertEquals(main.getString(R.string.warning_online), ShadowToast.getTextOfLatestToast());
    }

    // 3. Google sign-in
    Login googleLogin() throws Exception {
        // google_signin set to 1 makes Login show the Google button. The click then asks the
        // server with sosmedLoginReq.
        server.settings.put("google_signin", 1);
        Login login = login();
        assertEquals(View.VISIBLE, login.googleButtonContainer.getVisibility());
        login.googleButton.performClick();
        AppStart.pump(500);
        assertTrue(server.calls.toString(), server.calls.contains("ebook-api/sosmedLoginReq"));
        return login;
    }

    static Intent signInIntent(Login login) {
        // The intent started for a result must also be the next one started on the app, and must
        // match the component of the sign-in client's own intent.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(started, shadowOf(app()).getNextStartedActivity()); // Google's own screen, which cannot run here
        assertEquals(login.googleSignInClient.getSignInIntent().getComponent(), started.getComponent());
        return started;
    }

    @Test
    public void googleSignInOfAMemberOpensMain() throws Exception {
        Login login = googleLogin();
        Intent started = signInIntent(login);
        GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject().put("email", "budi@mail.example").put("displayName", "Budi Santoso")
            .put("expirationTime", "9999999999").put("obfuscatedIdentifier", "budi").put("grantedScopes", new org.json.JSONArray()).toString());
        // The account is returned under the googleSignInAccount extra. Its email matches member
        // 102, who ends signed in with the GOOGLE_SIGNED pref set.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertEquals(Main.class, AppStart.next(5000).getClass());
        assertEquals("102", db().getUserId());
        assertTrue(db().prefs.getBoolean("GOOGLE_SIGNED", false));
    }

    @Test
    public void aCancelledGoogleSignInSaysSo() throws Exception {
        Login login = googleLogin();
        // A cancelled result with no data shows the cancel snackbar and never reaches
        // sosmedLoginCheck.
        shadowOf(login).receiveResult(signInIntent(login), Activity.RESULT_CANCELED, null);
        AppStart.pump(300);
        assertEquals(login.getString(R.string.google_sign_in_cancelled), snackbar(login));
        assertFalse(server.calls.toString(), server.calls.toString().contains("sosmedLoginCheck"));
    }

    // 4. sign-in from a link
    Activity openLink(String token) {
        // A view link carrying the token in its t parameter. The splash chain can take up to 15 s
        // to reach the next screen.
        AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("weldelin://login?t=" + token)));
        return AppStart.next(15000);
    }

    @Test
    public void aLoginLinkSignsInAndOpensMain() throws Exception {
        assertEquals(Main.class, openLink("link-budi").getClass());
        assertEquals("102", db().getUserId());
        assertTrue(server.calls.toString(), server.calls.contains("library/autoLogin"));
    }

    @Test
    public void anUnknownLoginLinkEndsOnLogin() {
        // An unknown token leads to Login with no session, shown by the "-" token.
        assertEquals(Login.class, openLink("nope").getClass());
        assertEquals("-", db().getToken());
        // a reply without the member's photo field signs no one in either
        dropField("autoLogin", "url_foto");
        assertEquals(Login.class, openLink("link-budi").getClass());
        assertEquals("-", db().getToken());
    }

    // 5. sign up
    SignUp signUp(String email, String password, String retype) {
        Login login = login();
        login.findViewById(R.id.btnSignUp).performClick();
        SignUp signUp = (SignUp) AppStart.next(3000);
        type(signUp, R.id.fullname, "Dewi Lestari");
        type(signUp, R.id.email, email);
        type(signUp, R.id.phone, "08123");
        type(signUp, R.id.password, password);
        type(signUp, R.id.retypePassword, retype);
        // The female button maps to jk "P" in the stored user row.
        signUp.femaleButton.performClick();
        return signUp;
    }

    @Test
    public void signUpRegistersTheMemberAndShowsSuccess() throws Exception {
        SignUp signUp = signUp("dewi@mail.example", "Dewi#2024x", "Dewi#2024x");
        // With terms accepted the form is sent, and a tempReg row is kept locally.
        signUp.termsCheckbox.setChecked(true);
        signUp.signUpButton.performClick();
        AppStart.pump(500);
        assertEquals(View.VISIBLE, signUp.successLayout.getVisibility());
        JSONObject u = server.find("users", "email", "dewi@mail.example");
        assertEquals("P", u.getString("jk"));
        assertTrue(signUp.successText.getText().toString().contains("dewi@mail.example"));
        assertEquals(1, rows("tempReg"));
    }

    @Test
    public void signUpChecksEmailPasswordAndRetype() {
        // "dewi@" fails the email check and "lemah" fails the password check, each shown as a
        // field error.
        SignUp signUp = signUp("dewi@", "lemah", "lemah");
        signUp.signUpButton.performClick();
        assertEquals(signUp.getString(R.string.validate_email), String.valueOf(signUp.emailInput.getError()));
        assertEquals(signUp.getString(R.string.validate_password), String.valueOf(signUp.passwordInput.getError()));
        // Once only the retype differs, the mismatch is shown as a toast. None of these attempts
        // sends simpleRegistration.
        signUp.retypePasswordInput.setText("lain");
        signUp.signUpButton.performClick();
        assertEquals(signUp.getString(R.string.validate_retype_password), ShadowToast.getTextOfLatestToast());
        AppStart.pump(300);
        assertFalse(server.calls.toString(), server.calls.toString().contains("simpleRegistration"));
    }

    /**
     * Depth-first search, returning the first ListView found in child order, or null if there is
     * none.
     */
    static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    static void pick(SignUpEx ex, int button, int choice) {
        ex.findViewById(button).performClick();
        AppStart.pump(100);
        // The list comes from the newest dialog. getChildAt(choice) needs that row to be laid out,
        // or it returns null.
        ListView list = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.getChildAt(choice).performClick();
    }

    @Test
    public void signUpWithIdCardRegistersEducationOccupationAndPhoto() throws Exception {
        // id_tipe "2" sends sign-up on to SignUpEx for identity details instead of registering
        // directly.
        server.settings.put("id_tipe", "2");
        SignUp signUp = signUp("dewi@mail.example", "Dewi#2024x", "Dewi#2024x");
        signUp.signUpButton.performClick();
        SignUpEx ex = (SignUpEx) AppStart.next(3000);
        pick(ex, R.id.showEducation, 0);
        pick(ex, R.id.showOccupation, 1);
        pick(ex, R.id.showCardType, 0);
        type(ex, R.id.idcardNumber, "3273000011112222");
        // The permissions are granted before the camera choice so that the camera intent is
        // started.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ex.idCardImage.performClick();
        ex.imageChooserSheet.findViewById(R.id.btnCamera).performClick();
        Intent camera = shadowOf(ex).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888);
        // A 40 x 25 bitmap comes back under the data extra as the ID card photo.
        shadowOf(ex).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ex.agreeCheckBox.setChecked(true);
        ex.findViewById(R.id.btnSubmit).performClick();
        AppStart.pump(500);
        assertEquals(View.VISIBLE, ex.successLayout.getVisibility());
        JSONObject u = server.find("users", "email", "dewi@mail.example");
        assertEquals(ex.getResources().getStringArray(R.array.educations)[0], u.getString("pendidikan"));
        assertEquals("Swasta", u.getString("pekerjaan"));
        assertEquals("KTP", u.getString("jenis_identitas"));
        // The server stores the uploaded photo as a positive id.
        assertTrue(u.getInt("foto_identitas") > 0);
        assertEquals(1, rows("tempReg"));
    }

    // 6. forgot password
    ForgotPassword forgot(String email) {
        Login login = login();
        // The reset screen is reached from Login's forgot-password link, and the helper submits
        // the email straight away.
        login.findViewById(R.id.forgotPassword).performClick();
        ForgotPassword fp = (ForgotPassword) AppStart.next(3000);
        type(fp, R.id.email, email);
        fp.findViewById(R.id.btnSubmit).performClick();
        AppStart.pump(500);
        return fp;
    }

    @Test
    public void forgotPasswordSendsTheResetLink() throws Exception {
        ForgotPassword fp = forgot("sari@mail.example");
        assertEquals(View.VISIBLE, fp.successLayout.getVisibility());
        assertEquals("Tautan untuk mengatur ulang password telah dikirim ke sari@mail.example", fp.successText.getText().toString());
        // The reset request leaves a reset_password field on member 101's server row.
        assertTrue(server.find("users", "id_user", "101").has("reset_password"));
    }

    @Test
    public void forgotPasswordOfAnUnknownEmailShowsTheServersMessage() {
        ForgotPassword fp = forgot("siapa@mail.example");
        assertEquals(View.VISIBLE, fp.warningLayout.getVisibility());
        // An unregistered email shows the server's message in the warning layout, not the success
        // layout.
        assertEquals("Email siapa@mail.example tidak terdaftar", fp.warningText.getText().toString());
    }

    // 9. SplashEx, begun behind its licence check
    @Test
    public void splashExRunsItsOwnChainToLogin() {
        SplashEx ex = (SplashEx) AppStart.open(new Intent(app(), SplashEx.class));
        shadowOf(app()).grantPermissions(ex.permissions);
        // SplashEx's permission launcher is run by hand with its own permission list, already
        // granted, and its chain then ends on Login after checkAppVersion.
        ex.updateLauncher.launch(ex.permissions);
        assertEquals(Login.class, AppStart.next(15000).getClass());
        assertTrue(server.calls.toString(), server.calls.contains("library/checkAppVersion"));
    }
}
