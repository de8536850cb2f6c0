/*
 * Handles the reading partner screen's buttons: action 0 opens the add-partner dialog when camera
 * permission is already granted and otherwise asks for it through the activity's permission
 * launcher; any other action closes the screen.
 */
package app.callbacks2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import id.weldelin.kbk3545a86.main.ReadingPartner;

public final class PartnerCameraClickListener implements View.OnClickListener {
    public final int action;
    public final ReadingPartner activity;

    public PartnerCameraClickListener(ReadingPartner activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0: {
                // The permission is checked on every tap, since the user can revoke it between
                // taps.
                if(ContextCompat.checkSelfPermission(activity.activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    activity.showAddUserDialog();
                } else {
                    activity.permissionRequester.launch(Manifest.permission.CAMERA);
                }
                break;
            }
            default: {
                activity.finish();
                break;
            }
        }
    }
}
