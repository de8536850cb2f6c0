// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.corekit.callback;

import com.midtrans.sdk.corekit.models.TransactionResponse;

public interface TransactionCallback {
    void onSuccess(TransactionResponse response);

    void onFailure(TransactionResponse response, String reason);

    void onError(Throwable error);
}
