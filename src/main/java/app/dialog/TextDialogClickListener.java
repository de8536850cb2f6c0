/*
 * Runs the action of the button pressed in a TextDialog. Mode 0 closes it. Mode 1 asks the server
 * for the copy allowance of the current content. Any other mode reads the selected text aloud, or
 * says speech is unavailable.
 */
package app.dialog;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;

import actions.CopyTextCallback;

import app.callbacks.ResponseHandler;

import app.callbacks2.ReaderTextSelectListener;

public final class TextDialogClickListener implements android.view.View.OnClickListener {
	public final int mode;
	public final TextDialog dialog;

	public TextDialogClickListener(final TextDialog dialog, final int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.mode) {
			case 0: {
				this.dialog.dialog.dismiss();
			} break;
			case 1: {
				// The helper's target must be a ReaderTextSelectListener. Its reader supplies the
				// content id, page count and HTTP client.
				final ResponseHandler handler = this.dialog.helper;
				final okhttp3.FormBody.Builder formBodyBuilder = new okhttp3.FormBody.Builder();
				formBodyBuilder.add("type", "check");
				formBodyBuilder.add("id_konten", ((ReaderTextSelectListener) handler.target).reader.contentId);
				formBodyBuilder.add("total", String.valueOf(((ReaderTextSelectListener) handler.target).reader.readerView.getPageCount()));
				((ReaderTextSelectListener) handler.target).reader.apiClient.postRequest("https://books.example/api/wl/copyTextInfo", formBodyBuilder.build(), new CopyTextCallback(handler, this.dialog.text, 17), null);
				this.dialog.dialog.dismiss();
			} break;
			default: {
				if (this.dialog.tts != null) {
					// Queue mode 0 flushes any speech in progress before speaking this text.
					this.dialog.tts.speak(this.dialog.text, 0, null, null);
				} else {
					Snackbar.make(view, this.dialog.context.getString(R.string.text_to_speech_prohibited), -1).show();
				}
				this.dialog.dialog.dismiss();
			} break;
		}
	}
}
