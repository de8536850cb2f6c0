/*
 * Takes the Play Core update check result for the Splash screen. When an immediate update is
 * available and allowed, it asks the manager to start the update flow and stops there if the flow
 * starts. In every other case, including a thrown exception, it starts PlugPdfInitTask on a new
 * thread, so start-up goes on.
 */
package tasks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.callbacks2.PlugPdfInitTask;
import id.weldelin.kbk3545a86.main.Splash;

// In-app update check of Splash: starts the update (request code 300) or carries the start on.
public final class SuccessHandler implements OnSuccessListener<AppUpdateInfo> {
    public final Splash splash;
    public final AppUpdateManager manager;

    public SuccessHandler(Splash splash, AppUpdateManager manager) {
        this.splash = splash;
        this.manager = manager;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        try {
            // The && chain short-circuits, so the flow is only requested after both checks pass.
            // Only a true result from startUpdateFlowForResult skips the start-up task.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    && manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, splash, 300)) return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no update applies, when the flow did not start, or when any call above
        // threw.
        new Thread(new PlugPdfInitTask(splash)).start();
    }
}
