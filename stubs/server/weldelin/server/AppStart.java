// The app's start under Robolectric, its host here: runs the launcher activity against the stand-in server and
// prints each screen it reaches. Tests drive the app through the same steps.
package weldelin.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** Runs the main looper (and its clock) for ms while the app's background threads work. */
    public static void pump(long ms) {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity an intent names, as the system would; the first time, the manifest's providers start, as at process start. */
    public static Activity open(Intent intent) {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "id.weldelin.kbk3545a86.firebaseinitprovider");
            Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "id.weldelin.kbk3545a86.com.squareup.picasso");
        }
        try {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (name == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                name = info.activityInfo.name;
            }
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits up to ms for the app to start an activity and opens it; null when none was started. */
    public static Activity next(long ms) {
        for (long t = 0; t < ms; t += 100) {
            pump(100);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) return open(intent);
        }
        return null;
    }

    @Test
    public void start() {
        LibraryServer server = LibraryServer.start();
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            for (Activity screen = open(launcher); screen != null; screen = next(15000)) {
                System.out.println("Screen: " + screen.getClass().getSimpleName());
            }
        } finally {
            server.stop();
        }
    }
}
