// Stands in for the Midtrans SDK (not served): the transaction answer a payment flow's result carries.
package com.midtrans.sdk.corekit.models;

public class TransactionResponse {
}
