// Stands in for the Midtrans SDK (not served): a UIKit member that payment/* and MultiCallback call; no job of the app reaches it.
package com.midtrans.sdk.uikit.views.mandiri_clickpay;

import android.widget.TextView;

import com.midtrans.sdk.uikit.abstracts.BasePaymentActivity;

import payment.PaymentView;

public abstract class MandiriClickPayActivity extends BasePaymentActivity implements PaymentView {
    /** The last ten digits of the card number. */
    public TextView O;
}
