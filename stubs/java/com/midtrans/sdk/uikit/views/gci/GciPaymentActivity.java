// Stands in for the Midtrans SDK (not served): a UIKit member that payment/* and MultiCallback call; no job of the app reaches it.
package com.midtrans.sdk.uikit.views.gci;

import android.widget.EditText;

import com.midtrans.sdk.uikit.abstracts.BasePaymentActivity;

public abstract class GciPaymentActivity extends BasePaymentActivity {
    /** The card number and PIN fields. */
    public EditText P, Q;
}
