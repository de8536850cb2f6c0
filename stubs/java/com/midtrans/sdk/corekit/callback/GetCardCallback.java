// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.corekit.callback;

import java.util.ArrayList;

public interface GetCardCallback {
    void onSuccess(ArrayList cards);

    void onFailure(String reason);

    void onError(Throwable error);
}
