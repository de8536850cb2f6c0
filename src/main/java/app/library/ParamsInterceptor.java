package app.library;

import http.InterceptorChain;

import java.util.HashMap;

import okhttp3.d0_2;
import okhttp3.p0_2;

public final class ParamsInterceptor implements d0_2 {
	public final LibraryDatabase owner;
	public final HashMap params;
	
	public ParamsInterceptor(LibraryDatabase owner, HashMap params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public final p0_2 a(InterceptorChain chain) {
		var builder = chain.request.k();
		var map = params;
		builder.c("CLIENTID", (String) map.get("id_mitra"));
		builder.c("UUID", owner.getUuid());
		builder.c("OS", "ANDROID");
		builder.c("VERSIONCODE", (String) map.get("kode_versi"));
		builder.c("MAXCONTENT", (String) map.get("max_konten"));
		builder.c("MAXDAY", (String) map.get("max_hari"));
		builder.c("USERNAME", (String) map.get("username"));
		builder.c("USERID", (String) map.get("id_user"));
		builder.c("KEY", (String) map.get("token"));
		builder.c("USERLEVEL", (String) map.get("level"));
		return chain.proceed(builder.b());
	}
}
