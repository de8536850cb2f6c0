/*
 * Dialog button listener that does nothing, so pressing its button only triggers the dialog's own
 * automatic dismissal.
 */
package app.dialog;

import android.content.DialogInterface;

public final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int n) {
	}
}
