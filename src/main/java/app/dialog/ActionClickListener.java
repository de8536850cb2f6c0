/*
 * Click handler for the buttons of a ChoiceDialog. Mode 0 only closes the dialog, and any other
 * mode also confirms through the owner's listener.
 */
package app.dialog;

import android.view.View;

public final class ActionClickListener implements android.view.View.OnClickListener {
	public final int mode;
	public final ChoiceDialog owner;

	public ActionClickListener(final ChoiceDialog owner, final int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		// Any mode other than 0 falls through to default, so the class has exactly two behaviours.
		switch (this.mode) {
			case 0: {
				this.owner.dialog.dismiss();
			} break;
			default: {
				// The dialog is dismissed before onConfirm runs, so the callback sees it already
				// closed.
				this.owner.dialog.dismiss();
				this.owner.listener.onConfirm();
			} break;
		}
	}
}
