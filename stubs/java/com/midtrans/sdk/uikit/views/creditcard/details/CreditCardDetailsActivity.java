// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.uikit.views.creditcard.details;

import com.midtrans.sdk.corekit.models.TransactionResponse;

public abstract class CreditCardDetailsActivity extends android.app.Activity {
    /** Whether the screen is still shown. */
    public boolean H;

    /** Hides the progress view. */
    public abstract void w();

    /** Shows a transaction result. */
    public abstract void b0(TransactionResponse response);
}
