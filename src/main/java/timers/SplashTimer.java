/*
 * A one-shot timer: onTick does nothing, and onFinish picks the next screen from the splash
 * activity's initialized flag.
 */
package timers;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import id.weldelin.kbk3545a86.main.Login;
import id.weldelin.kbk3545a86.main.Main;
import id.weldelin.kbk3545a86.main.Splash;
import id.weldelin.kbk3545a86.main.SplashEx;

// End of the start screen (kind 2 Splash, 3 SplashEx): opens Main with a checked session, else Login.
public final class SplashTimer extends CountDownTimer {
    public final Activity activity;
    public final int kind;

    public SplashTimer(Activity activity, long millis, int kind) {
        super(millis, millis);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onTick(long left) { }

    @Override
    public final void onFinish() {
        // The flag is read when the timer ends, not when it is built, and any kind other than 2 is
        // cast to SplashEx.
        boolean loggedIn = kind == 2 ? ((Splash) activity).initialized : ((SplashEx) activity).initialized;
        activity.startActivity(new Intent(activity, loggedIn ? Main.class : Login.class));
        // finish removes the start screen, so pressing Back on the next screen doesn't return to
        // it.
        activity.finish();
    }
}
