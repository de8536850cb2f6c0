// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.uikit.views.gopay.payment;

import payment.PaymentView;

public abstract class GoPayPaymentActivity extends android.app.Activity implements PaymentView {
}
