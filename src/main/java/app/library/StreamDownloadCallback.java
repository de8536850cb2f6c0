/*
 * Downloads a stream into a file in two steps. First, a JSON reply whose code is 200 supplies
 * data.stream, a URL that is fetched with the downloader's HTTP client. Then a successful response
 * body to that fetch is written to the file.
 */
package app.library;

import app.callbacks.ResponseHandler;

import id.weldelin.kbk3545a86.utilities.BatchDownloader;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import okio.Okio;

import org.json.JSONObject;

public final class StreamDownloadCallback implements okhttp3.Callback, JsonResponseListener {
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
			// A reply with any other code does nothing, and a missing or mistyped field throws a
			// JSONException that is only printed.
			if (code == 200) {
				var url = response.getJSONObject("data").getString("stream");
				var task = new Request.Builder();
				task.url(url);
				var api = downloader.apiClient;
				// enqueue returns at once and the fetch runs asynchronously on OkHttp's threads.
				api.httpClient.newCall(task.build()).enqueue(new ResponseHandler(24, this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onFailure2(JSONObject response) {
	}
	
	@Override
	public final void onFailure(Call call, IOException e) {
	}
	
	@Override
	public final void onResponse(Call call, Response response) {
		if (response.isSuccessful()) {
			var body = response.body();
			if (body != null) {
				try {
					// The sink is closed in finally even when writeAll fails, and any exception
					// from opening, writing or closing reaches the catch below.
					var sink = Okio.buffer(Okio.sink(file));
					try {
					sink.writeAll(body.source());
					} finally {
					sink.close();
					}
				} catch (Exception ignore) {
					file.delete(); // no partial file is kept: the next sync downloads it again
				}
			}
		}
		// The response is closed on every path, including unsuccessful and bodiless ones.
		response.close();
	}
}
