// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package com.midtrans.sdk.corekit.core;

import android.util.Log;

public final class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
