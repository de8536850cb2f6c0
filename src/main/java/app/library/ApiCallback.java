/*
 * Handles the outcome of an OkHttp call for one of three request kinds. It dismisses the optional
 * dialog and hands the result to the main thread as a DispatchTask. A successful response with a
 * body is read as text on the callback thread and posted with code 9, 11 or 13 for kind 0, 1 or
 * any other kind. A failed or bodiless response is closed and routed into onFailure, which posts
 * the exception with code 8, 10 or 12.
 */
package app.library;

import androidx.appcompat.app.AlertDialog;

import dispatch.DispatchTask;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ApiCallback implements Callback {
	public final int kind;
	public final LibraryDatabase owner;
	public final AlertDialog dialog;
	public final JsonResponseListener listener;
	
	public ApiCallback(LibraryDatabase owner, AlertDialog dialog, JsonResponseListener listener, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public final void onResponse(Call call, Response response) throws IOException {
		var body = response.body();
		// Any kind other than 0 or 1 takes the default branch, so kind 2, for example, posts task
		// 13 on success and task 12 on failure.
		switch (kind) {
			case 0 -> {
				if (dialog != null) dialog.dismiss();
				if (response.isSuccessful() && body != null) {
					// string() reads the whole body and closes it, so the text is produced here,
					// off the main thread, and only the finished String is posted.
					final String text = body.string();
					LibraryDatabase.runOnMainThread(new DispatchTask(9, this, text));
				} else {
					// The unread response is closed first, then it takes the same path as a
					// network error, with a generic IOException.
					response.close();
					onFailure(call, new IOException("Failed"));
				}
			}
			case 1 -> {
				if (dialog != null) dialog.dismiss();
				if (response.isSuccessful() && body != null) {
					final String text = body.string();
					LibraryDatabase.runOnMainThread(new DispatchTask(11, this, text));
				} else {
					response.close();
					onFailure(call, new IOException("Failed"));
				}
			}
			default -> {
				if (dialog != null) dialog.dismiss();
				if (response.isSuccessful() && body != null) {
					final String text = body.string();
					LibraryDatabase.runOnMainThread(new DispatchTask(13, this, text));
				} else {
					response.close();
					onFailure(call, new IOException("Failed"));
				}
			}
		}
	}
	
	@Override
	public final void onFailure(Call call, IOException e) {
		switch (kind) {
			case 0 -> LibraryDatabase.runOnMainThread(new DispatchTask(8, this, e));
			case 1 -> LibraryDatabase.runOnMainThread(new DispatchTask(10, this, e));
			default -> LibraryDatabase.runOnMainThread(new DispatchTask(12, this, e));
		}
	}
}
