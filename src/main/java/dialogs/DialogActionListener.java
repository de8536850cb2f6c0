/*
 * Button handler that sends the user to the system's details screen for this app, whichever button
 * was pressed.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

// Permission dialog button of Splash and SplashEx: opens the app's settings.
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public DialogActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The URI has the form package:<this app's package name>.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
