/*
 * Builder for three dialogs chosen by its constructor: a confirm dialog with a DialogCallback, a
 * report dialog on the donation detail screen, and a sticky-note editor in the reader. The
 * constructors bind the shared button and text fields to different widgets and store a
 * kind-specific payload. create() uses the kind to pick the listener class that reads those fields
 * back. create() must run before any click, because the listeners dismiss the dialog it stores.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.DetailUserDonation;
import id.weldelin.kbk3545a86.main.Reader;

import app.callbacks.ResponseHandler3;

import app.callbacks2.AnnotatedNoteHolder;

public final class CustomDialog extends AlertDialog.Builder {
	/**
	 * For the confirm and report dialogs this is the positive button. In the note dialog it is the
	 * delete button.
	 */
	public final MaterialButton leftButton;
	public final ImageButton closeButton;
	public final TextView titleView;
	/**
	 * For the confirm and report dialogs this is the negative button. In the note dialog it is the
	 * save button.
	 */
	public final MaterialButton rightButton;
	/**
	 * Holds the note's content EditText, the donation activity itself, or the confirm message
	 * TextView, depending on the kind.
	 */
	public final Object contentView;

	public AlertDialog dialog;
	/**
	 * Holds the AnnotatedNoteHolder, the ResponseHandler3 or the DialogCallback. The listeners
	 * cast it back to one of these.
	 */
	public final Object payload;

	public final int kind;

	/**
	 * s is the note title and s2 its body. Both fields are EditTexts, so NoteDialogClickListener
	 * can read back what was edited.
	 */
	public CustomDialog(final Reader reader, final String s, final String s2, final AnnotatedNoteHolder holder) {
		super(reader);
		this.kind = 2;
		final View inflate = LayoutInflater.from(reader).inflate(R.layout.sticky_note_dialog, null);
		this.setView(inflate);
		this.payload = holder;
		this.titleView = (TextView) inflate.findViewById(R.id.noteTitle);
		this.contentView = inflate.findViewById(R.id.noteContent);
		this.closeButton = (ImageButton) inflate.findViewById(R.id.btnCloseMenu);
		this.leftButton = (MaterialButton) inflate.findViewById(R.id.btnDelete);
		this.rightButton = (MaterialButton) inflate.findViewById(R.id.btnSave);
		((EditText)this.contentView).setText(s2);
		((EditText)this.titleView).setText(s);
	}

	/**
	 * The report layout has no text to set here, and the activity is kept for the report listener.
	 */
	public CustomDialog(final DetailUserDonation detailUserDonation, final ResponseHandler3 responseHandler3) {
		super(detailUserDonation);
		this.kind = 1;
		this.contentView = detailUserDonation;
		final View inflate = LayoutInflater.from(detailUserDonation).inflate(R.layout.report_dialog, null);
		this.setView(inflate);
		this.payload = responseHandler3;
		this.titleView = (TextView)inflate.findViewById(R.id.description);
		this.leftButton = (MaterialButton)inflate.findViewById(R.id.btnPositive);
		this.rightButton = (MaterialButton)inflate.findViewById(R.id.btnNegative);
		this.closeButton = (ImageButton)inflate.findViewById(R.id.btnCloseMenu);
	}

	public CustomDialog(final Context context, final String s, final String s2, final DialogCallback payload) {
		super(context);
		this.kind = 0;
		final View inflate = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
		this.setView(inflate);
		// The confirm dialog can only close through its buttons, so a callback is always chosen or
		// the close button used.
		this.setCancelable(false);
		this.titleView = (TextView)inflate.findViewById(R.id.dialogTitle);
		this.contentView = inflate.findViewById(R.id.dialogMessage);
		this.leftButton = (MaterialButton)inflate.findViewById(R.id.btnPositive);
		this.rightButton = (MaterialButton)inflate.findViewById(R.id.btnNegative);
		this.closeButton = (ImageButton)inflate.findViewById(R.id.btnCloseMenu);
		this.titleView.setText((CharSequence)s);
		((TextView)this.contentView).setText((CharSequence)s2);
		this.payload = payload;
	}

	@Override
	public final AlertDialog create() {
		switch (this.kind) {
			case 0: {
				(this.dialog = super.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
				// The negative button maps to onReject, the positive to onAccept, and close only
				// dismisses.
				this.rightButton.setOnClickListener(new ConfirmClickListener(this, 0));
				this.leftButton.setOnClickListener(new ConfirmClickListener(this, 1));
				this.closeButton.setOnClickListener(new ConfirmClickListener(this, 2));
				return this.dialog;
			}
			case 1: {
				(this.dialog = super.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
				// Modes 0, 1 and 2 of ReportClickListener go to close, positive and negative in
				// that order.
				this.closeButton.setOnClickListener(new ReportClickListener(this, 0));
				this.leftButton.setOnClickListener(new ReportClickListener(this, 1));
				this.rightButton.setOnClickListener(new ReportClickListener(this, 2));
				return this.dialog;
			}
			default: {
				(this.dialog = super.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
				// Save uses mode 1, which writes the note before dismissing. Close only dismisses.
				this.closeButton.setOnClickListener(new NoteDialogClickListener(this, 0));
				this.rightButton.setOnClickListener(new NoteDialogClickListener(this, 1));
				return this.dialog;
			}
		}
	}
}
