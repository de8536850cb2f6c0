package support;

import android.os.StrictMode;

// Lets Login and Main do their small blocking work on the main thread.
public final class StrictModeHelper {
    public static void enable() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
