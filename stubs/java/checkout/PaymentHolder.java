// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package checkout;

import com.midtrans.sdk.corekit.models.TransactionResponse;

public class PaymentHolder {
    public Object view;
    public TransactionResponse transactionResponse;
}
