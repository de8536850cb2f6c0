// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.uikit.views.creditcard.saved;

import java.util.ArrayList;

public abstract class SavedCreditCardActivity extends android.app.Activity implements savedcard.SavedCardView {
    /** Whether the screen is still shown. */
    public boolean H;

    /** Hides the progress view. */
    public abstract void w();

    /** Shows the saved cards. */
    public abstract void Q(ArrayList cards);

    /** Shows the new-card form. */
    public abstract void R(Object card);
}
