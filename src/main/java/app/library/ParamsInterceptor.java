package app.library;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ParamsInterceptor implements Interceptor {
	public final LibraryDatabase owner;
	public final HashMap params;
	
	public ParamsInterceptor(LibraryDatabase owner, HashMap params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public final Response intercept(Chain chain) throws IOException {
		var builder = LibraryDatabase.toServer(chain.request()).newBuilder();
		var map = params;
		builder.header("CLIENTID", (String) map.get("id_mitra"));
		builder.header("UUID", owner.getUuid());
		builder.header("OS", "ANDROID");
		builder.header("VERSIONCODE", (String) map.get("kode_versi"));
		builder.header("MAXCONTENT", (String) map.get("max_konten"));
		builder.header("MAXDAY", (String) map.get("max_hari"));
		builder.header("USERNAME", (String) map.get("username"));
		builder.header("USERID", (String) map.get("id_user"));
		builder.header("KEY", (String) map.get("token"));
		builder.header("USERLEVEL", (String) map.get("level"));
		return chain.proceed(builder.build());
	}
}
