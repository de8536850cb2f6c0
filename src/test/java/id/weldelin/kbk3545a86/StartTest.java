/*
 * Launches the app under Robolectric against the test server from AppTest and checks where the
 * start ends. It ends on Login without a saved session, on Main after checkLoginCredentials
 * accepts a saved one, and on no new screen with a toast when the version is too old. Each test
 * reads the server's call log to confirm which checks ran.
 */
package id.weldelin.kbk3545a86;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import id.weldelin.kbk3545a86.main.Login;
import id.weldelin.kbk3545a86.main.Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import weldelin.server.AppStart;

/** The start from the launcher: Splash, the refused licence, checkAppVersion, then Login or Main. */
public class StartTest extends AppTest {
    @Test
    public void withoutASessionTheStartEndsOnLogin() {
        launch();
        assertEquals(Login.class, AppStart.next(15000).getClass());
        // The call log is passed as the failure message so a failing run shows every call that was
        // made.
        assertTrue(server.calls.toString(), server.calls.toString().contains("checkAppVersion"));
    }

    @Test
    public void aSavedSessionIsCheckedAndOpensMain() throws Exception {
        Main main = signedIn();
        assertTrue(server.calls.toString(), server.calls.toString().contains("checkLoginCredentials"));
        assertTrue(main.homeFragment.isVisible());
        assertFalse(main.profileFragment.isVisible());

        // a check whose reply lacks the profile field ends on Login
        dropField("checkLoginCredentials", "profile_complete");
        // A second start is needed so that checkLoginCredentials is answered with the reply that
        // lacks the field.
        launch();
        assertEquals(Login.class, AppStart.next(15000).getClass());
    }

    @Test
    public void anUnsupportedVersionShowsTheServersMessageAndStays() throws Exception {
        // This sets the server's minimum version one above the build's own code (for example,
        // build 7 gives a minimum of 8), so the version check must refuse this build.
        server.app.put("versi_minimal", BuildConfig.VERSION_CODE + 1);
        launch();
        // A null result means no screen followed within the shorter wait, so the start stays where
        // the refusal left it.
        assertNull(AppStart.next(5000));
        assertEquals("Versi aplikasi sudah tidak didukung, silakan perbarui aplikasi", ShadowToast.getTextOfLatestToast());
    }
}
