// Stands in for the Midtrans SDK (not served): a UIKit member that payment/* and MultiCallback call; no job of the app reaches it.
package com.midtrans.sdk.uikit.views.creditcard.bankpoints;

import android.widget.EditText;

import com.midtrans.sdk.uikit.abstracts.BasePaymentActivity;

import payment.PointsState;

public abstract class BankPointsActivity extends BasePaymentActivity {
    /** The points field. */
    public EditText O;
    /** The points being redeemed. */
    public PointsState X;

    /** Shows the amount left to pay. */
    public abstract void R();

    /** Redeems the points or pays without them. */
    public static void Q(BankPointsActivity activity, boolean redeem) {
    }
}
