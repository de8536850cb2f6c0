package handlers;

import com.google.android.gms.tasks.OnFailureListener;

import app.callbacks2.PlugPdfInitTask;
import id.weldelin.kbk3545a86.main.Splash;

// Failed in-app update check of Splash: the start goes on without it.
public final class FailureHandler implements OnFailureListener {
    public final Splash splash;

    public FailureHandler(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onFailure(Exception e) {
        // This is the same follow-up as SuccessHandler's no-update path, so a failed check does
        // not stop the start.
        new Thread(new PlugPdfInitTask(splash)).start();
    }
}
