/*
 * Initialises PlugPDF with the splash activity, turns off its update check, then requests the
 * splash permissions on the UI thread. An invalid license skips that request and calls
 * Splash.checkAppVersion directly, on whatever thread runs this task.
 */
package app.callbacks2;

import com.epapyrus.plugpdf.core.PlugPDF;
import com.epapyrus.plugpdf.core.PlugPDFException;

import id.weldelin.kbk3545a86.main.Splash;

public final class PlugPdfInitTask implements Runnable {
    public final Splash splash;

    public PlugPdfInitTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        Splash splash = this.splash;
        try {
            PlugPDF.init(splash.activity, "YOUR_PLUGPDF_LICENSE_KEY");
            PlugPDF.setUpdateCheckEnabled(false);
            splash.runOnUiThread(() -> splash.updateLauncher.launch(splash.permissions));
        } catch (PlugPDFException.InvalidLicense e) {
            e.printStackTrace();
            Splash.checkAppVersion(splash);
        }
    }

}
