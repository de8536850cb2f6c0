/*
 * Handles clicks for the confirm-style CustomDialog and routes them to its DialogCallback. Mode 0
 * rejects, mode 1 accepts, and any other mode just closes.
 */
package app.dialog;

import android.view.View;

public final class ConfirmClickListener implements android.view.View.OnClickListener {
	public final int mode;
	public final CustomDialog dialog;

	public ConfirmClickListener(final CustomDialog dialog, final int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.mode) {
			case 0: {
				// The dialog closes before the callback runs. The payload must implement
				// DialogCallback, which holds only for the CustomDialog built with one.
				this.dialog.dialog.dismiss();
				((DialogCallback) this.dialog.payload).onReject();
			} break;
			case 1: {
				this.dialog.dialog.dismiss();
				((DialogCallback) this.dialog.payload).onAccept();
			} break;
			default: {
				this.dialog.dialog.dismiss();
			} break;
		}
	}
}
