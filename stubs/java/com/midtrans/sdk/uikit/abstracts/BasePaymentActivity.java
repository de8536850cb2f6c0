// Stands in for the Midtrans SDK (not served): a UIKit member that payment/* and MultiCallback call; no job of the app reaches it.
package com.midtrans.sdk.uikit.abstracts;

public abstract class BasePaymentActivity extends android.app.Activity {
}
