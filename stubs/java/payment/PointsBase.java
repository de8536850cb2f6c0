// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package payment;

import com.midtrans.sdk.corekit.models.TransactionResponse;
import com.midtrans.sdk.corekit.models.snap.TransactionStatusResponse;

public class PointsBase {
    public static TransactionResponse toTransactionResponse(TransactionStatusResponse status) {
        return new TransactionResponse();
    }
}
