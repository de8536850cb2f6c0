package app.library;

import dialogs.LoadingDialog;

import dispatch.DispatchTask;

import java.io.IOException;

import okhttp3.l_2;
import okhttp3.p0_2;
import okhttp3.internal.connection.i_2;

public final class ApiCallback implements l_2 {
	public final int kind;
	public final LibraryDatabase owner;
	public final LoadingDialog dialog;
	public final JsonResponseListener listener;
	
	public ApiCallback(LibraryDatabase owner, LoadingDialog dialog, JsonResponseListener listener, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public final void k(i_2 call, p0_2 response) throws IOException {
		var body = response.i;
		switch (kind) {
			case 0 -> {
				if (dialog != null) dialog.dismiss();
				if (response.F() && body != null) {
					final String text = body.H();
					LibraryDatabase.runOnMainThread(new DispatchTask(9, this, text));
				} else {
					i(new IOException("Failed"));
				}
			}
			case 1 -> {
				if (dialog != null) dialog.dismiss();
				if (response.F() && body != null) {
					final String text = body.H();
					LibraryDatabase.runOnMainThread(new DispatchTask(11, this, text));
				} else {
					i(new IOException("Failed"));
				}
			}
			default -> {
				if (dialog != null) dialog.dismiss();
				if (response.F() && body != null) {
					final String text = body.H();
					LibraryDatabase.runOnMainThread(new DispatchTask(13, this, text));
				} else {
					i(new IOException("Failed"));
				}
			}
		}
	}
	
	@Override
	public final void i(IOException e) {
		switch (kind) {
			case 0 -> LibraryDatabase.runOnMainThread(new DispatchTask(8, this, e));
			case 1 -> LibraryDatabase.runOnMainThread(new DispatchTask(10, this, e));
			default -> LibraryDatabase.runOnMainThread(new DispatchTask(12, this, e));
		}
	}
}
