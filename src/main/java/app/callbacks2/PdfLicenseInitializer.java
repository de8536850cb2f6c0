/*
 * Runnable that initialises the PlugPDF library with a license key and turns off its update check.
 * It then launches the splash screen's permission request on the UI thread, passing the splash's
 * permission list. If the license is rejected, only an error is logged and the permission request
 * never starts.
 */
package app.callbacks2;

import android.util.Log;

import com.epapyrus.plugpdf.core.PlugPDF;
import com.epapyrus.plugpdf.core.PlugPDFException;

import id.weldelin.kbk3545a86.main.SplashEx;

public final class PdfLicenseInitializer implements Runnable {
    public final SplashEx splash;

    public PdfLicenseInitializer(SplashEx splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        try {
            Log.d("[APP]", "Init Reader");
            PlugPDF.init(splash.activity,
                    "YOUR_PLUGPDF_LICENSE_KEY");
            PlugPDF.setUpdateCheckEnabled(false);
            splash.runOnUiThread(() -> splash.updateLauncher.launch(splash.permissions));
        } catch (PlugPDFException.InvalidLicense e) {
            Log.e("[APP]", "INVALID LICENSE");
            e.printStackTrace();
        }
    }
}
