package id.weldelin.kbk3545a86;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.library.LibraryDatabase;

import id.weldelin.kbk3545a86.main.Login;
import id.weldelin.kbk3545a86.main.Main;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import weldelin.server.AppStart;
import weldelin.server.LibraryServer;

/** The start from the launcher (issue 2): Splash, the refused licence, checkAppVersion, then Login or Main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    LibraryServer server;

    @Before
    public void startServer() {
        server = LibraryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return AppStart.open(launcher);
    }

    @Test
    public void withoutASessionTheStartEndsOnLogin() {
        launch();
        assertEquals(Login.class, AppStart.next(15000).getClass());
        assertTrue(server.calls.toString(), server.calls.toString().contains("checkAppVersion"));
    }

    @Test
    public void aSavedSessionIsCheckedAndOpensMain() throws Exception {
        HashMap<String, String> user = new HashMap<>();
        user.put("id_user", "101");
        user.put("username", "sari");
        user.put("nama", "Sari");
        user.put("level", "1");
        user.put("url_foto", "");
        user.put("token", "tok-sari");
        LibraryDatabase.getInstance(RuntimeEnvironment.getApplication()).saveUserSession(user);
        launch();
        Main main = (Main) AppStart.next(15000);
        assertTrue(server.calls.toString(), server.calls.toString().contains("checkLoginCredentials"));
        assertTrue(main.homeFragment.isVisible());
        assertFalse(main.orderFragment.isVisible());
    }

    @Test
    public void anUnsupportedVersionShowsTheServersMessageAndStays() throws Exception {
        server.app.put("versi_minimal", BuildConfig.VERSION_CODE + 1);
        launch();
        assertNull(AppStart.next(5000));
        assertEquals("Versi aplikasi sudah tidak didukung, silakan perbarui aplikasi", ShadowToast.getTextOfLatestToast());
    }
}
