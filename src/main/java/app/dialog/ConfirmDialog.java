/*
 * Builds a yes/no dialog from custom_dialog, with titleView and messageView exposing its two text
 * fields. create wires each button to the DialogCallback.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import id.weldelin.kbk3545a86.R;

// Yes/no dialog (custom_dialog): the positive button dismisses and calls onAccept, the negative one onReject.
public final class ConfirmDialog extends AlertDialog.Builder {
	public final View view;
	public final TextView titleView, messageView;
	public final DialogCallback callback;
	public AlertDialog dialog;

	public ConfirmDialog(final Context context, final DialogCallback callback) {
		super(context);
		this.callback = callback;
		this.view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
		this.setView(view);
		// With cancelable off, back and outside taps do nothing, so only the three buttons can
		// close the dialog.
		this.setCancelable(false);
		this.titleView = view.findViewById(R.id.dialogTitle);
		this.messageView = view.findViewById(R.id.dialogMessage);
	}

	@Override
	public final AlertDialog create() {
		(this.dialog = super.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The transparent window background removes the default frame behind the custom layout.
		// The listeners are attached in create because they need the dialog it has just built.
		view.findViewById(R.id.btnPositive).setOnClickListener(v -> { dialog.dismiss(); callback.onAccept(); });
		view.findViewById(R.id.btnNegative).setOnClickListener(v -> { dialog.dismiss(); callback.onReject(); });
		// The close button only dismisses and calls neither callback method.
		view.findViewById(R.id.btnCloseMenu).setOnClickListener(v -> dialog.dismiss());
		return this.dialog;
	}
}
