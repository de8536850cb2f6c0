// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.corekit.models;

public class SaveCardRequest {
    public String maskedCard, savedTokenId, type;

    public String getMaskedCard() {
        return maskedCard;
    }

    public String getSavedTokenId() {
        return savedTokenId;
    }

    public String getType() {
        return type;
    }
}
