// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.uikit.views.shopeepay.payment;

import payment.PaymentView;

public abstract class ShopeePayPaymentActivity extends android.app.Activity implements PaymentView {
}
