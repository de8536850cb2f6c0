// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.corekit.callback;

import com.midtrans.sdk.corekit.models.snap.TransactionStatusResponse;

public interface GetTransactionStatusCallback {
    void onSuccess(TransactionStatusResponse response);

    void onFailure(TransactionStatusResponse response, String reason);

    void onError(Throwable error);
}
