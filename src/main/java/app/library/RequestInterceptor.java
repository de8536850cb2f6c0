package app.library;

import androidx.appcompat.widget.f4_2;

import actions.CopyTextCallback;

import config.AppConfig;

import http.InterceptorChain;

import okhttp3.d0_2;
import okhttp3.p0_2;

public final class RequestInterceptor implements d0_2 {
	public int mode;
	public final Object target;
	
	public RequestInterceptor(LibraryDatabase owner, int mode) {
		this(mode == 1 ? 1 : 0, owner);
	}
	
	public RequestInterceptor(int mode, Object target) {
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final p0_2 a(InterceptorChain chain) {
		var req = chain.request;
		p0_2 response;
		switch (mode) {
			case 0 -> {
				var builder = req.k();
				builder.c("CLIENTID", String.valueOf(AppConfig.clientId));
				var owner = (LibraryDatabase) target;
				builder.c("UUID", owner.getUuid());
				builder.c("OS", "ANDROID");
				builder.c("VERSIONCODE", Integer.toString(72));
				builder.c("MAXCONTENT", owner.prefs.getString("MAXCONTENT", "3"));
				builder.c("MAXDAY", owner.prefs.getString("MAXDAY", "7"));
				builder.c("USERNAME", owner.prefs.getString("USERNAME", "-"));
				builder.c("USERID", owner.prefs.getString("USERID", "-"));
				builder.c("KEY", owner.prefs.getString("KEY", "-"));
				builder.c("USERLEVEL", owner.prefs.getString("USERLEVEL", "0"));
				response = chain.proceed(builder.b());
			}
			case 1 -> {
				var builder = req.k();
				builder.c("CLIENTID", String.valueOf(AppConfig.clientId));
				var owner = (LibraryDatabase) target;
				builder.c("UUID", owner.getUuid());
				builder.c("OS", "ANDROID");
				builder.c("VERSIONCODE", Integer.toString(72));
				response = chain.proceed(builder.b());
			}
			default -> {
				var holder = (f4_2) target;
				var owner = (LibraryDatabase) holder.g;
				var cb = (CopyTextCallback) holder.b;
				var builder = req.k();
				builder.c("CLIENTID", String.valueOf(AppConfig.clientId));
				builder.c("UUID", owner.getUuid());
				builder.c("OS", "ANDROID");
				builder.c("VERSIONCODE", Integer.toString(72));
				builder.c("MAXCONTENT", owner.prefs.getString("MAXCONTENT", "3"));
				builder.c("MAXDAY", owner.prefs.getString("MAXDAY", "7"));
				builder.c("USERNAME", owner.prefs.getString("USERNAME", "-"));
				builder.c("USERID", owner.prefs.getString("USERID", "-"));
				builder.c("KEY", owner.prefs.getString("KEY", "-"));
				builder.c("USERLEVEL", owner.prefs.getString("USERLEVEL", "0"));
				response = chain.proceed(builder.b());
				var build = response.G();
				var body = response.i;
				build.g = new ProgressResponseBody(body, cb);
				response = build.a();
			}
		}
		return response;
	}
}
