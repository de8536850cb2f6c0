// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.corekit.models.snap;

public class SavedToken {
    public String tokenType, maskedCard, token;

    public void setTokenType(String value) {
        tokenType = value;
    }

    public void setMaskedCard(String value) {
        maskedCard = value;
    }

    public void setToken(String value) {
        token = value;
    }
}
