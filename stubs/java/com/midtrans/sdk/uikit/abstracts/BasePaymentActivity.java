// Stands in for the Midtrans SDK (not served): a UIKit member that the recovered payment/* and MultiCallback code calls; no job of the app reaches it.
package com.midtrans.sdk.uikit.abstracts;

public abstract class BasePaymentActivity extends android.app.Activity {
}
