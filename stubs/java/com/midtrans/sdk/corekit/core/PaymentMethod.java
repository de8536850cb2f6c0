// Stands in for the Midtrans SDK (not served): the payment methods the app can name.
package com.midtrans.sdk.corekit.core;

public enum PaymentMethod {
    CREDIT_CARD, BANK_TRANSFER, GO_PAY, SHOPEEPAY
}
