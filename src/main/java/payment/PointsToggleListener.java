/*
 * Forwards each click to the static BankPointsActivity.Q for its activity, passing true when mode
 * is 0 and false for every other mode.
 */
package payment;

import com.midtrans.sdk.uikit.views.creditcard.bankpoints.BankPointsActivity;

public final class PointsToggleListener implements android.view.View.OnClickListener {
	public final int mode;
	public final BankPointsActivity activity;
	
	public PointsToggleListener(BankPointsActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(android.view.View v) {
		switch (mode) {
			case 0 -> BankPointsActivity.Q(activity, true);
			default -> BankPointsActivity.Q(activity, false);
		}
	}
}
