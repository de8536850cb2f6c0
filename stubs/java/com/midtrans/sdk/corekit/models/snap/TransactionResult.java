// Stands in for the Midtrans SDK (not served): a payment flow's result, its response and status ("success", "pending", "failed").
package com.midtrans.sdk.corekit.models.snap;

import com.midtrans.sdk.corekit.models.TransactionResponse;

public class TransactionResult {
    private final TransactionResponse response;
    private final String status;

    public TransactionResult(TransactionResponse response, String status) {
        this.response = response;
        this.status = status;
    }

    public TransactionResponse getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
