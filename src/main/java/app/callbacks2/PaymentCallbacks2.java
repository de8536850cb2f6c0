package app.callbacks2;

import id.weldelin.kbk3545a86.main.PaymentMethods;

/**
 * The payment-method list's and the checkout's listener, under the name those callers use.
 */
public final class PaymentCallbacks2 extends PaymentCallbacks {
    public PaymentCallbacks2(PaymentMethods paymentMethods) {
        super(paymentMethods);
    }
}
