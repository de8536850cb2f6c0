/*
 * Buttons on the donation list's warning screen. Mode 0 closes UserDonationList. Any other mode
 * hides the warning, shows progress and loads the list again.
 */
package app.callbacks2;

import android.view.View;

import app.callbacks.ResponseHandler;
import id.weldelin.kbk3545a86.main.UserDonationList;

public final class DonationListClickListener implements View.OnClickListener {
    public final ResponseHandler handler;
    public final int mode;

    public DonationListClickListener(ResponseHandler handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // The handler's target must be a UserDonationList, or the cast throws.
        UserDonationList list = (UserDonationList) handler.target;
        if (mode == 0) {
            list.finish();
        } else {
            list.warningLayout.setVisibility(View.GONE);
            list.progressLayout.setVisibility(View.VISIBLE);
            list.loadDonationList();
        }
    }
}
