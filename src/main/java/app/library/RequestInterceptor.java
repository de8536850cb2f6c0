/*
 * Adds identifying headers to each outgoing request after passing it through
 * LibraryDatabase.toServer, in one of three modes. Mode 0 sends client, device and version headers
 * plus session values from the owner's preferences. Mode 1 sends only client, device and version.
 * Any other mode sends what mode 0 sends, takes the database from a DownloadState, and wraps the
 * response body so that reading it reports progress.
 */
package app.library;

import actions.CopyTextCallback;

import config.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class RequestInterceptor implements Interceptor {
	public int mode;
	public final Object target;
	
	public RequestInterceptor(LibraryDatabase owner, int mode) {
		// This constructor maps every mode other than 1 to 0, so the progress branch is reachable
		// only through the (int, Object) constructor.
		this(mode == 1 ? 1 : 0, owner);
	}
	
	public RequestInterceptor(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Response intercept(Chain chain) throws IOException {
		var req = LibraryDatabase.toServer(chain.request());
		Response response;
		switch (mode) {
			case 0 -> {
				var builder = req.newBuilder();
				builder.header("CLIENTID", String.valueOf(AppConfig.clientId));
				var owner = (LibraryDatabase) target;
				builder.header("UUID", owner.getUuid());
				builder.header("OS", "ANDROID");
				builder.header("VERSIONCODE", Integer.toString(72));
				// Missing preferences fall back to defaults: 3 for content, 7 for days, "-" for
				// user name, id and key, and 0 for level.
				builder.header("MAXCONTENT", owner.prefs.getString("MAXCONTENT", "3"));
				builder.header("MAXDAY", owner.prefs.getString("MAXDAY", "7"));
				builder.header("USERNAME", owner.prefs.getString("USERNAME", "-"));
				builder.header("USERID", owner.prefs.getString("USERID", "-"));
				builder.header("KEY", owner.prefs.getString("KEY", "-"));
				builder.header("USERLEVEL", owner.prefs.getString("USERLEVEL", "0"));
				response = chain.proceed(builder.build());
			}
			// Carries only the four client and device headers, with nothing read from preferences.
			case 1 -> {
				var builder = req.newBuilder();
				builder.header("CLIENTID", String.valueOf(AppConfig.clientId));
				var owner = (LibraryDatabase) target;
				builder.header("UUID", owner.getUuid());
				builder.header("OS", "ANDROID");
				builder.header("VERSIONCODE", Integer.toString(72));
				response = chain.proceed(builder.build());
			}
			default -> {
				// Here target must be a DownloadState whose database is a LibraryDatabase and
				// whose callback is a CopyTextCallback, or the casts throw ClassCastException.
				var holder = (DownloadState) target;
				var owner = (LibraryDatabase) holder.database;
				var cb = (CopyTextCallback) holder.callback;
				var builder = req.newBuilder();
				builder.header("CLIENTID", String.valueOf(AppConfig.clientId));
				builder.header("UUID", owner.getUuid());
				builder.header("OS", "ANDROID");
				builder.header("VERSIONCODE", Integer.toString(72));
				builder.header("MAXCONTENT", owner.prefs.getString("MAXCONTENT", "3"));
				builder.header("MAXDAY", owner.prefs.getString("MAXDAY", "7"));
				builder.header("USERNAME", owner.prefs.getString("USERNAME", "-"));
				builder.header("USERID", owner.prefs.getString("USERID", "-"));
				builder.header("KEY", owner.prefs.getString("KEY", "-"));
				builder.header("USERLEVEL", owner.prefs.getString("USERLEVEL", "0"));
				response = chain.proceed(builder.build());
				// Swapping in a ProgressResponseBody means whoever reads the body drives the
				// progress updates. The same bytes are still read from the original body
				// underneath.
				response = response.newBuilder().body(new ProgressResponseBody(response.body(), cb)).build();
			}
		}
		return response;
	}
}
