// Stands in for the Midtrans SDK (not served): a UIKit member that payment/* and MultiCallback call; no job of the app reaches it.
package util;

import android.util.Log;

public final class RequestBuilder {
    public static void logException(Exception error, StringBuilder message, String tag) {
        Log.e(tag, message.append(error.getMessage()).toString());
    }
}
