/*
 * Uses the same custom_dialog layout as ConfirmDialog, but only the positive button calls back,
 * into MultiCallback.registerPartner.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dispatch.MultiCallback;

import id.weldelin.kbk3545a86.R;

// Yes/no dialog (custom_dialog) whose positive button registers the user with a partner library.
public final class ConfirmDialogBuilder extends AlertDialog.Builder {
	public final View view;
	public final TextView titleView, messageView;
	public final MultiCallback callback;
	public AlertDialog dialog;

	public ConfirmDialogBuilder(final Context context, final MultiCallback callback) {
		super(context);
		this.callback = callback;
		this.view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
		// Unlike ConfirmDialog, cancelable stays at the builder's default of true, so back or an
		// outside tap dismisses the dialog without any callback.
		this.setView(view);
		this.titleView = view.findViewById(R.id.dialogTitle);
		this.messageView = view.findViewById(R.id.dialogMessage);
	}

	@Override
	public final AlertDialog create() {
		(this.dialog = super.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// create must run before any tap, since every listener reads the dialog field it sets.
		// Dismissing first means the dialog is gone before registerPartner runs.
		view.findViewById(R.id.btnPositive).setOnClickListener(v -> { dialog.dismiss(); callback.registerPartner(); });
		// The negative and close buttons only dismiss.
		view.findViewById(R.id.btnNegative).setOnClickListener(v -> dialog.dismiss());
		view.findViewById(R.id.btnCloseMenu).setOnClickListener(v -> dialog.dismiss());
		return this.dialog;
	}
}
