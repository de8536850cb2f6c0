/*
 * Click handler for the citation dialog. Mode 0 closes it. Any other mode closes it, copies the
 * citation to the clipboard, and confirms the copy with a short snackbar on the reader.
 */
package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import app.dispatch.DialogAction;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

public final class CopyClickListener implements android.view.View.OnClickListener {
	public final int mode;
	public final ContentDialog dialog;

	public CopyClickListener(final ContentDialog dialog, final int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.mode) {
			case 0: {
				this.dialog.dialog.dismiss();
			} break;
			default: {
				this.dialog.dialog.dismiss();
				// The dialog's data must be a DialogAction whose owner is a Reader, so this only
				// works with the citation constructor.
				final DialogAction holder = (DialogAction) this.dialog.data;
				((ClipboardManager) ((Reader) holder.owner).getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText((String) holder.data, (String) holder.extra));
				Snackbar.make(((Reader) holder.owner).mainContainer, ((Reader) holder.owner).getString(R.string.copy_to_clipboard), -1).show();
			} break;
		}
	}
}
