/*
 * Sends each outgoing OkHttp request through LibraryDatabase.toServer. It then stamps it with
 * client, version, limit and user headers read from a map, plus the owner's UUID and a fixed OS
 * value.
 */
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
		// Headers are set on the builder of the request returned by toServer, so they travel with
		// the request that is actually sent.
		var builder = LibraryDatabase.toServer(chain.request()).newBuilder();
		// Every map value is cast to String, so an entry of another type throws
		// ClassCastException. A missing key yields null, which OkHttp's header() rejects.
		builder.header("CLIENTID", (String) params.get("id_mitra"));
		builder.header("UUID", owner.getUuid());
		builder.header("OS", "ANDROID");
		builder.header("VERSIONCODE", (String) params.get("kode_versi"));
		builder.header("MAXCONTENT", (String) params.get("max_konten"));
		builder.header("MAXDAY", (String) params.get("max_hari"));
		builder.header("USERNAME", (String) params.get("username"));
		builder.header("USERID", (String) params.get("id_user"));
		builder.header("KEY", (String) params.get("token"));
		builder.header("USERLEVEL", (String) params.get("level"));
		return chain.proceed(builder.build());
	}
}
