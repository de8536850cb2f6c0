// Stands in for the Midtrans SDK (not served): keeps the finish callback and answers each payment flow unpaid ("pending") unless a test says paid.
package com.midtrans.sdk.corekit.core;

import android.content.Context;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.models.TransactionResponse;
import com.midtrans.sdk.corekit.models.snap.CreditCard;
import com.midtrans.sdk.corekit.models.snap.MerchantData;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;

public class MidtransSDK {
    private static final MidtransSDK INSTANCE = new MidtransSDK();
    private static boolean paid;
    private TransactionFinishedCallback transactionFinishedCallback;
    private final CreditCard creditCard = new CreditCard();
    private final MerchantData merchantData = new MerchantData();

    public static MidtransSDK getInstance() {
        return INSTANCE;
    }

    /** Only tests call this: whether the payment flows that follow are answered as paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void setTransactionFinishedCallback(TransactionFinishedCallback callback) {
        transactionFinishedCallback = callback;
    }

    public void startPaymentUiFlow(Context context, String snapToken) {
        transactionFinishedCallback.onTransactionFinished(new TransactionResult(new TransactionResponse(), paid ? "success" : "pending"));
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public MerchantData getMerchantData() {
        return merchantData;
    }
}
