/*
 * Buttons of the Reader's search dialog. Every mode dismisses the dialog first. Modes 0 and 1 then
 * search the dialog's typed text, stepping +1 or -1, and the dialog's data supplies the Reader.
 */
package app.dialog;

import android.view.View;

import app.callbacks2.ReaderAnnotationCallback;

import id.weldelin.kbk3545a86.main.Reader;

public final class SearchClickListener implements android.view.View.OnClickListener {
	public final ContentDialog dialog;
	public final int mode;

	public SearchClickListener(final ContentDialog dialog, final int mode) {
		this.dialog = dialog;
		this.mode = mode;
	}

	// 0: next hit, 1: previous hit, 2: close
	@Override
	public final void onClick(final View view) {
		this.dialog.dialog.dismiss();
		if (this.mode != 2) {
			Reader.searchText(this.mode == 0 ? 1 : -1, ((ReaderAnnotationCallback) this.dialog.data).reader, this.dialog.titleView.getText().toString());
		}
	}
}
