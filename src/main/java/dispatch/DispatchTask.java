/*
 * Delivers one network result to the listener held by an ApiCallback. A String body is parsed into
 * JSON and passed to onSuccess2. Anything that fails becomes an object with code 0 and the
 * message, passed to onFailure2.
 */
package dispatch;

import app.library.ApiCallback;
import app.library.LibraryDatabase;

import org.json.JSONException;
import org.json.JSONObject;

// Hands an answer of ApiCallback to its listener on the main thread: 9, 11, 13 a body, 8, 10, 12 a failure.
public final class DispatchTask implements Runnable {
	public final int kind;
	public final ApiCallback callback;
	public final Object payload;

	public DispatchTask(int kind, ApiCallback callback, Object payload) {
		this.kind = kind;
		this.callback = callback;
		this.payload = payload;
	}

	@Override
	public final void run() {
		var listener = callback.listener;
		switch (kind) {
			case 9, 11, 13 -> {
				// Kind 13 with a RawListener skips parsing and hands over the raw text.
				if (kind == 13 && listener instanceof LibraryDatabase.RawListener) {
					((LibraryDatabase.RawListener) listener).onResponse((String) payload);
					return;
				}
				JSONObject json;
				try {
					json = new JSONObject((String) payload);
				} catch (JSONException e) {
					listener.onFailure2(failure(e.getMessage()));
					return;
				}
				listener.onSuccess2(json);
			}
			// Kinds other than 9, 11 and 13 expect payload to be an Exception.
			default -> listener.onFailure2(failure(((Exception) payload).getMessage()));
		}
	}

	public static JSONObject failure(String message) {
		try {
			// String.valueOf turns a null message into "null", so msg is always present.
			return new JSONObject().put("code", 0).put("msg", String.valueOf(message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
