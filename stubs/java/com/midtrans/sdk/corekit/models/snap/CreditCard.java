// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.corekit.models.snap;

import java.util.List;

public class CreditCard {
    public List<SavedToken> savedTokens;

    public void setSavedTokens(List<SavedToken> tokens) {
        savedTokens = tokens;
    }
}
