/*
 * Static helpers that broadcast a bare action, log a throwable at error level and wrap text in a
 * StringBuilder; no state is kept.
 */
package app.util;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class RequestBuilder {
	public static void sendBroadcast(String action, LocalBroadcastManager manager) {
		manager.sendBroadcast(new Intent(action));
	}

	public static void logError(Throwable error, String tag) {
		// String.valueOf turns a null message into the text "null", so Log.e always gets a
		// message.
		Log.e(tag, String.valueOf(error.getMessage()), error);
	}

	public static void logException(Throwable error, String tag) {
		logError(error, tag);
	}

	public static StringBuilder builderOf(String text) {
		return new StringBuilder(text);
	}
}
