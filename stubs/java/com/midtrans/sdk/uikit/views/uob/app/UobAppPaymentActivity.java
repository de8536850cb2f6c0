// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.uikit.views.uob.app;

import payment.PaymentView;

public abstract class UobAppPaymentActivity extends android.app.Activity implements PaymentView {
}
