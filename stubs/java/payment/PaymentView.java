// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package payment;

import com.midtrans.sdk.corekit.models.TransactionResponse;

public interface PaymentView {
    /** A payment request failed. */
    void a(Throwable error);

    /** A payment succeeded. */
    void f(TransactionResponse response);

    /** A payment was refused. */
    void g(TransactionResponse response);
}
