package id.weldelin.kbk3545a86;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.library.LibraryDatabase;

import id.weldelin.kbk3545a86.main.Main;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weldelin.server.AppStart;
import weldelin.server.LibraryServer;

/** What every job's test starts from: the stand-in server, the app's start from its launcher, a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public LibraryServer server;

    /** Starts the stand-in; LocalBroadcastManager is a static singleton that Robolectric keeps, so earlier tests' receivers are dropped. */
    @Before
    public void startServer() throws Exception {
        // Clearing the private mInstance by reflection makes getInstance build a fresh manager.
        // This depends on that field's name.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A new server for each test, started after the reset and stopped by stopServer.
        server = LibraryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the launcher (Splash), as a user does. */
    public static Activity launch() {
        // The intent is resolved from the manifest, so whatever activity is the launcher gets
        // opened.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return AppStart.open(launcher);
    }

    /** Saves the session of a stand-in user (101 sari, 102 budi), as a sign-in does. */
    public void saveSession(String userId) throws Exception {
        HashMap<String, String> user = new HashMap<>();
        // These six fields are copied from the server's users row with that id_user.
        for (String key : new String[] {"id_user", "username", "nama", "level", "url_foto", "token"}) {
            user.put(key, server.find("users", "id_user", userId).getString(key));
        }
        LibraryDatabase.getInstance(app()).saveUserSession(user);
    }

    /** From now on the server's answers to endpoint leave this field out of their data. */
    public void dropField(String endpoint, String field) {
        LibraryServer.Endpoint real = server.routes.get(endpoint);
        // Wraps the current answer, so calling this again for the same endpoint stacks the drops.
        // A reply without a "data" object throws JSONException.
        server.routes.put(endpoint, r -> {
            JSONObject reply = (JSONObject) real.answer(r);
            reply.getJSONObject("data").remove(field);
            return reply;
        });
    }

    /** The app's start with sari's saved session: Splash, then Main on its home tab. */
    public Main signedIn() throws Exception {
        // The session must be saved before launch so that Splash finds it.
        saveSession("101");
        launch();
        return (Main) AppStart.next(15000);
    }
}
