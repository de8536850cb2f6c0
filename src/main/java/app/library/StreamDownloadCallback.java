package app.library;

import app.callbacks.ResponseHandler;

import id.weldelin.kbk3545a86.utilities.BatchDownloader;

import java.io.File;
import java.io.IOException;

import okhttp3.k0_2;
import okhttp3.p0_2;
import okhttp3.internal.connection.i_2;

import org.json.JSONObject;

import streams.StreamUtils;

public final class StreamDownloadCallback implements okhttp3.l_2, JsonResponseListener {
	public final BatchDownloader downloader;
	public final File file;
	
	public StreamDownloadCallback(BatchDownloader downloader, File file) {
		this.downloader = downloader;
		this.file = file;
	}
	
	@Override
	public final void onSuccess2(JSONObject response) {
		try {
			var code = response.getInt("code");
			if (code == 200) {
				var url = response.getJSONObject("data").getString("stream");
				var task = new k0_2();
				task.f(url);
				var api = downloader.apiClient;
				api.httpClient.a(task.b()).e(new ResponseHandler(24, this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onFailure2(JSONObject response) {
	}
	
	@Override
	public final void i(IOException e) {
	}
	
	@Override
	public final void k(i_2 call, p0_2 response) {
		if (response.F()) {
			var body = response.i;
			if (body != null) {
				try {
					var sink = StreamUtils.bufferSink(StreamUtils.fileSink(file));
					sink.writeAll(body.G());
					sink.close();
				} catch (Exception ignore) {}
			}
		}
	}
}
