/*
 * Builds a non-cancelable dialog with a spinner above a message. setMessage returns the builder
 * for chaining, and each create call builds a new dialog from the current message.
 */
package app.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

// A modal dialog with a spinner and a message, shown while a request runs.
public final class ProgressDialogBuilder {
	public final Context context;
	/**
	 * Empty by default, so calling create without setMessage shows an empty text line under the
	 * spinner.
	 */
	public String message = "";

	public ProgressDialogBuilder(Context context) {
		this.context = context;
	}

	public final ProgressDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public final AlertDialog create() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The padding is given in raw pixels, not dp.
		layout.setPadding(48, 48, 48, 48);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		return new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
	}
}
