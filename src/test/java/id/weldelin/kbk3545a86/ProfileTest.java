/*
 * Drives the profile tab and the screens it opens under Robolectric, checking what is shown, what
 * is started and what the server stores. profileTab signs in and keeps Main and its
 * ProfileFragment in fields for the test that follows. click, opened and confirm stand for a tap,
 * the next activity and the confirmation dialog's positive button. Camera and gallery results, QR
 * scans and push broadcasts are fed in by hand: through the shadow activity, by calling the
 * scanner's callback field through reflection, and through LocalBroadcastManager. find and
 * partnerRow search the home feed's nested lists for a partner-library row by its name.
 */
package id.weldelin.kbk3545a86;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ItemViewHolder;
import app.callbacks.ProfileFragment;
import app.donation.adapter.PatronsViewHolder;
import app.library.LibraryDatabase;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import id.weldelin.kbk3545a86.main.About;
import id.weldelin.kbk3545a86.main.AccountDetails;
import id.weldelin.kbk3545a86.main.AppIntegration;
import id.weldelin.kbk3545a86.main.BookRequest;
import id.weldelin.kbk3545a86.main.BooksRead;
import id.weldelin.kbk3545a86.main.Login;
import id.weldelin.kbk3545a86.main.Main;
import id.weldelin.kbk3545a86.main.ReadingPartner;
import id.weldelin.kbk3545a86.main.SubBookshelf;
import id.weldelin.kbk3545a86.main.SubMain;
import id.weldelin.kbk3545a86.main.UserQuotes;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import org.json.JSONArray;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import weldelin.server.AppStart;

/** The profile jobs, each from the app's start with sari signed in. */
public class ProfileTest extends AppTest {
    /**
     * Set by profileTab or directly by a test, then read by the helpers that search the home feed.
     */
    Main main;
    ProfileFragment profile;

    /** The start, then the Profile tab, loaded. */
    ProfileFragment profileTab() throws Exception {
        main = signedIn();
        main.bottomNav.setSelectedItemId(R.id.menuProfile);
        AppStart.pump(1500);
        profile = main.profileFragment;
        return profile;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // The short pump lets the dialog or activity started by the click appear before the test
        // looks for it.
        AppStart.pump(300);
    }

    static Activity opened(Class<?> screen) {
        // The activity must appear within 5000 ms and be exactly the class given, not a subclass.
        Activity a = AppStart.next(5000);
        assertNotNull(screen.getSimpleName() + " not opened", a);
        assertEquals(screen, a.getClass());
        return a;
    }

    /** The positive button of the confirmation dialog shown last. */
    static void confirm() {
        // Only the dialog shown last is used, so the click that opened the confirmation must come
        // right before this call.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        AppStart.pump(1500);
    }

    @Test
    public void profileTabShowsTheProfileItsMenuOpensEachScreenAndCountsRefresh() throws Exception {
        profileTab();
        View v = profile.getView();
        assertEquals("Sari Wulandari", ((TextView) v.findViewById(R.id.fullname)).getText().toString());
        assertEquals("sari@mail.example", ((TextView) v.findViewById(R.id.email)).getText().toString());
        assertEquals("1", ((TextView) v.findViewById(R.id.quotes)).getText().toString());
        // The buttons and screens arrays are paired by index. Each tap must start the screen at
        // the same position, checked in order from the shadow application's list of started
        // intents.
        int[] buttons = {R.id.btnBooksRead, R.id.btnBooksQuote, R.id.btnReadingPartner, R.id.btnBookRequest, R.id.btnAbout};
        Class<?>[] screens = {BooksRead.class, UserQuotes.class, ReadingPartner.class, BookRequest.class, About.class};
        for (int i = 0; i < buttons.length; i++) {
            click(v, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
        // A second quote for user 101 is added, and the quote broadcast must make the profile
        // reload and show 2 instead of 1.
        server.table("quotes").put(new JSONObject().put("id_quote", "602").put("id_user", "101").put("id_konten", "502").put("nomor_halaman", "3").put("catatan", "x"));
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("BROADCAST_QUOTE"));
        AppStart.pump(1500);
        assertEquals("2", ((TextView) v.findViewById(R.id.quotes)).getText().toString());
    }

    @Test
    public void accountDetailsSavesTheBiodataAndTheNewPassword() throws Exception {
        profileTab();
        click(profile.getView(), R.id.accountSettings);
        AccountDetails details = (AccountDetails) opened(AccountDetails.class);
        assertEquals("081234567890", details.phone.getText().toString());
        details.fullname.setText("Sari W.");
        details.phone.setText("081299990000");
        details.password.setText("Baru#20245");
        details.retypePassword.setText("Baru#20245");
        details.saveButton.performClick();
        // The longer pump covers both the biodata update and the password update before the stored
        // user is read.
        AppStart.pump(2500);
        JSONObject sari = server.find("users", "id_user", "101");
        assertEquals("Sari W.", sari.getString("nama"));
        assertEquals("081299990000", sari.getString("no_hp"));
        assertEquals("Baru#20245", sari.getString("password"));
        // The save button must be enabled again once the save is done.
        assertTrue(details.saveButton.isEnabled());
        AppStart.pump(1000);
        // The profile tab must pick up the new name after a further pump.
        assertEquals("Sari W.", ((TextView) profile.getView().findViewById(R.id.fullname)).getText().toString());
    }

    @Test
    public void accountDetailsShowsTheWarningsOfInvalidFieldsAndSendsNothing() throws Exception {
        profileTab();
        click(profile.getView(), R.id.accountSettings);
        AccountDetails details = (AccountDetails) opened(AccountDetails.class);
        details.password.setText("Baru#20245");
        details.retypePassword.setText("Baru#2024");
        details.saveButton.performClick();
        // Each save attempt leaves the remaining faults in place. The phone is still invalid when
        // the blank name is tried, so the name's error must appear even while another field fails.
        assertEquals(details.getString(R.string.validate_retype_password), details.retypePassword.getError().toString());
        details.retypePassword.setText("Baru#20245");
        details.phone.setText("0812-abc");
        details.saveButton.performClick();
        assertEquals(details.getString(R.string.validate_phone), details.phone.getError().toString());
        details.fullname.setText(" ");
        details.saveButton.performClick();
        assertEquals(details.getString(R.string.validate_fullname), details.fullname.getError().toString());
        AppStart.pump(500);
        // None of the rejected saves may have reached the server with an update call.
        assertFalse(server.calls.toString().contains("update"));
    }

    @Test
    public void aPhotoFromTheGalleryBecomesTheProfilePhoto() throws Exception {
        profileTab();
        // Both permissions are granted first so the photo chooser can open without a permission
        // prompt.
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        click(profile.getView(), R.id.profileImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
        // The gallery choice starts a GET_CONTENT picker for a result from Main, and the result is
        // sent back with a temporary file's Uri as its data.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = File.createTempFile("pick", ".jpg");
        Files.write(picked.toPath(), new byte[] {1, 2, 3, 4});
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppStart.pump(2000);
        String url = server.find("users", "id_user", "101").getString("url_foto");
        // The new photo URL must contain "fotoProfil/101-", be stored on the user row, and be
        // saved locally under URL_PROFILE.
        assertTrue(url, url.contains("fotoProfil/101-"));
        assertEquals("AQIDBA==", server.find("photos", "id_user", "101").getString("data"));
        assertEquals(url, LibraryDatabase.getInstance(app()).prefs.getString("URL_PROFILE", ""));
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheProfilePhoto() throws Exception {
        profileTab();
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        click(profile.getView(), R.id.profileImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        // The capture intent must carry an output Uri.
        assertNotNull(capture.getParcelableExtra("output"));
        // The bytes go into the fragment's photoFile because the capture result below has null
        // data, so the image must come from that file.
        Files.write(profile.photoFile.toPath(), new byte[] {5, 6, 7});
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        AppStart.pump(2000);
        assertEquals("BQYH", server.find("photos", "id_user", "101").getString("data"));
        assertEquals(server.find("users", "id_user", "101").getString("url_foto"), LibraryDatabase.getInstance(app()).prefs.getString("URL_PROFILE", ""));
    }

    @Test
    public void myQrCodeIsShownAsAQrImageThatDecodesToTheUsersCode() throws Exception {
        profileTab();
        click(profile.getView(), R.id.btnQR);
        AppStart.pump(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = findImage(dialog.getWindow().getDecorView());
        // The bitmap's ARGB pixels are read into an int array and fed through ZXing's luminance
        // source and binarizer. The QR reader then decodes them, and the result must be the user's
        // code QR-101.
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));
        assertEquals("QR-101", read.getText());
        assertTrue(profile.qrButton.isEnabled());
    }

    static ImageView findImage(View v) {
        // Returns the first ImageView holding a BitmapDrawable, searching depth-first, or null if
        // there is none.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) return (ImageView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = findImage(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void deletingTheAccountAfterTheConfirmationEndsOnLogin() throws Exception {
        profileTab();
        click(profile.getView(), R.id.btnDeleteAkun);
        confirm();
        // After the confirmation, the user row must be gone and Login must open.
        assertNull(server.find("users", "id_user", "101"));
        opened(Login.class);
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        profileTab();
        click(profile.getView(), R.id.btnLogout);
        confirm();
        // After logout, the stored token must differ from the one the session was signed in with.
        assertFalse("tok-sari".equals(server.find("users", "id_user", "101").getString("token")));
        opened(Login.class);
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        profileTab();
        click(profile.getView(), R.id.btnAbout);
        About about = (About) opened(About.class);
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.versionNumber)).getText().toString());
    }

    @Test
    public void appIntegrationListsThePartnerAppsAndOpensOne() throws Exception {
        main = signedIn();
        AppStart.pump(1000);
        // the title of the home's app-integration section (row type 8)
        RecyclerView home = main.homeFragment.recyclerView;
        // Only called for its side effect: it measures and lays out the home list, so the view
        // holders exist before one is fetched by position.
        find(home, "");
        int row = 0;
        while (!"8".equals(((HashMap) main.homeFragment.items.get(row)).get("type"))) row++;
        ((PatronsViewHolder) home.findViewHolderForAdapterPosition(row)).titleView.performClick();
        AppIntegration screen = (AppIntegration) opened(AppIntegration.class);
        AppStart.pump(1500);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A measure spec of 0 is UNSPECIFIED with size 0. The list is then laid out at 1000 by
        // 1000 so its first card exists as child 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View card = list.getChildAt(0);
        assertEquals("Kelas Daring", ((TextView) card.findViewById(R.id.caption)).getText().toString());
        card.findViewById(R.id.container).performClick();
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The card's tap must start an ACTION_VIEW intent for the partner app's address.
        assertEquals("https://kelas.example/masuk", view.getDataString());
    }

    /** The home's partner-library list (row type 7): the sub_library_item of the named library. */
    View partnerRow(String name) {
        // Retries up to 40 times with a 200 ms pump between tries, about 8000 ms in all, because
        // the partner rows appear only after the home data loads.
        for (int i = 0; i < 40; i++) {
            View row = find(main.homeFragment.recyclerView, name);
            if (row != null) return row;
            AppStart.pump(200);
        }
        throw new AssertionError("no partner row " + name);
    }

    static View find(View v, String name) {
        if (v instanceof RecyclerView) {
            // Every RecyclerView met on the way is laid out at 1080 by 20000, so the nested lists
            // bind their rows before they are searched.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 20000);
        }
        TextView label = v.findViewById(R.id.name);
        // A view matches only if it holds a register button and a name label with the exact text,
        // and sits directly in a RecyclerView. That returns the row itself, not an inner view,
        // since findViewById also matches the view itself.
        if (v.findViewById(R.id.btnRegister) != null && label != null && label.getText().toString().equals(name) && v.getParent() instanceof RecyclerView) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aPartnerLibraryIsRegisteredThenSignedInToAndLeft() throws Exception {
        main = signedIn();
        View row = partnerRow("Perpustakaan Kota");
        row.findViewById(R.id.btnRegister).performClick();
        AppStart.pump(300);
        confirm();
        // The partner's member list must hold user 101 after registration; the quotes are stripped
        // so the id compares the same whether it is stored as a string or a number.
        assertEquals("[101]", server.find("partners", "id_mitra", "2").getJSONArray("anggota").toString().replace("\"", ""));
        AppStart.pump(2000);
        // The row is searched for again because the list is refreshed after registration, and the
        // old view may no longer be the one showing the sign-in button.
        row = partnerRow("Perpustakaan Kota");
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnSignIn).getVisibility());
        row.findViewById(R.id.btnSignIn).performClick();
        SubMain sub = (SubMain) opened(SubMain.class);
        AppStart.pump(1500);
        assertTrue(server.calls.toString(), server.calls.toString().contains("directLogin"));
        assertTrue(sub.items.toString(), sub.items.toString().contains("Jejak Kota Lama"));
        // Signing in to the partner must make a directLogin call, list the partner's book, and set
        // SUB_ACCESS.
        assertTrue(LibraryDatabase.getInstance(app()).prefs.getBoolean("SUB_ACCESS", false));
        sub.onBackPressed();
        assertTrue(sub.isFinishing());
        // The default here is true, so a false result shows that leaving stored SUB_ACCESS as
        // false rather than simply removing it.
        assertFalse(LibraryDatabase.getInstance(app()).prefs.getBoolean("SUB_ACCESS", true));
        // back in the user's own session: the home reloads the app's own initialData (the one listing the partner libraries)
        server.calls.clear();
        main.homeFragment.items.clear();
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("BROADCAST_REFRESH_HOME"));
        AppStart.pump(1500);
        assertTrue(server.calls.toString(), server.calls.toString().contains("initialData"));
        assertTrue(main.homeFragment.items.toString().contains("Perpustakaan Kota"));
        // Returning to the user's own home must not start another activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void partnerShelfFromThePartnerHomeListsItsLoansAndReturnsOne() throws Exception {
        // User 101 is made a member of partner 2 and given a loan, 9101, at that partner, so the
        // partner shelf has something to list.
        server.find("partners", "id_mitra", "2").put("anggota", new JSONArray().put("101"));
        server.table("loans").put(new JSONObject().put("id_pinjam", "9101").put("id_user", "101").put("id_konten", "2501").put("id_mitra", "2")
            .put("tgl_pinjam", "2024-05-02").put("tgl_balik", "2024-05-09").put("page_index", 0));
        main = signedIn();
        partnerRow("Perpustakaan Kota").findViewById(R.id.btnSignIn).performClick();
        SubMain sub = (SubMain) opened(SubMain.class);
        AppStart.pump(1500);
        ((Toolbar) sub.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuBookshelf, 0);
        SubBookshelf shelf = (SubBookshelf) opened(SubBookshelf.class);
        AppStart.pump(1500);
        // only the loan at this partner library, not sari's own (9001)
        assertEquals(1, shelf.items.size());
        assertEquals("Jejak Kota Lama", ((HashMap) shelf.items.get(0)).get("judul_buku"));
        RecyclerView list = shelf.findViewById(R.id.recyclerView);
        // The shelf's list is laid out at 1080 by 1920 so the holder at position 0, with its
        // return button, exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((ItemViewHolder) list.findViewHolderForAdapterPosition(0)).btnReturn.performClick();
        AppStart.pump(2000);
        assertNull(server.find("loans", "id_pinjam", "9101"));
        // Returning loan 9101 must delete only that loan; loan 9001 must stay. The shelf must then
        // show its empty layout.
        assertNotNull(server.find("loans", "id_pinjam", "9001"));
        assertEquals(0, shelf.items.size());
        assertEquals(View.VISIBLE, shelf.emptyLayout.getVisibility());
    }

    @Test
    public void readingPartnersAreListedAddedByTheirQrAndRemoved() throws Exception {
        profileTab();
        shadowOf(app()).grantPermissions("android.permission.CAMERA");
        click(profile.getView(), R.id.btnReadingPartner);
        ReadingPartner partners = (ReadingPartner) opened(ReadingPartner.class);
        AppStart.pump(1500);
        assertEquals("[Budi Santoso]", names(partners));
        // a third member to add by the QR code on their profile
        server.table("users").put(new JSONObject().put("id_user", "103").put("username", "citra").put("nama", "Citra").put("url_foto", "https://library.example/files/u103.jpg").put("token", "tok-citra"));
        scan(partners, "QR-103");
        assertEquals("[Budi Santoso, Citra]", names(partners));
        // The scan must add exactly one friend row for user 103.
        assertEquals(1, server.where("friends", "id_friend", "103").size());
        // remove Budi after the confirmation
        RecyclerView list = partners.findViewById(R.id.recyclerView);
        // Measuring with 0 and laying out at 1000 by 2000 binds the rows, so child 0 is the first
        // listed partner, whose remove button is tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.btnSend).performClick();
        AppStart.pump(300);
        confirm();
        assertEquals("[Citra]", names(partners));
        // another member adds sari: her list reloads on the push broadcast
        server.table("friends").put(new JSONObject().put("id_user", "101").put("id_friend", "102").put("qr", "QR-102"));
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("BROADCAST_ADD_QR").putExtra("qr", "QR-102"));
        AppStart.pump(1500);
        assertEquals("[Citra, Budi Santoso]", names(partners));
    }

    /** The add button opens the QR scanner; it decodes the given text (the camera's part). */
    static void scan(ReadingPartner partners, String text) throws Exception {
        partners.findViewById(R.id.btnSubmit).performClick();
        AppStart.pump(300);
        // The add button opens a dialog holding the scanner view.
        DecoratedBarcodeView scanner = ShadowDialog.getLatestDialog().findViewById(R.id.decoratedBarcodeView);
        // BarcodeView keeps the callback of an active decode in its private "callback" field.
        // Calling it through reflection hands over a QR result with the given text, without any
        // camera frames.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scanner.getBarcodeView())).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        AppStart.pump(2000);
    }

    @Test
    public void anUnknownQrShowsTheServersMessageAndAddsNobody() throws Exception {
        signedIn();
        shadowOf(app()).grantPermissions("android.permission.CAMERA");
        ReadingPartner partners = (ReadingPartner) AppStart.open(new Intent(app(), ReadingPartner.class));
        AppStart.pump(1000);
        scan(partners, "QR-999");
        // The server's message for an unknown code must appear somewhere in the window, and the
        // partner list must stay as it was.
        assertTrue(shows(partners.getWindow().getDecorView(), "Kode QR tidak dikenal"));
        assertEquals("[Budi Santoso]", names(partners));
    }

    static boolean shows(View v, String text) {
        // Searches depth-first for a TextView whose whole text equals the given text; a partial
        // match does not count.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static String names(ReadingPartner partners) {
        StringBuilder out = new StringBuilder();
        // Joins the "nama" values of the screen's friends list in its order, as "[a, b]", so a
        // test can compare the whole list as one string.
        for (java.util.HashMap<String, String> f : partners.friends) out.append(out.length() == 0 ? "" : ", ").append(f.get("nama"));
        return "[" + out + "]";
    }
}
