/*
 * Builder for the annotation action dialog: close, delete or edit. The caller must set the
 * dialog's views, the annotation, the reader view and the helper before calling create(). create()
 * then wires each button to an AnnotDialogClickListener, which reads those same public fields when
 * clicked.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.epapyrus.plugpdf.core.annotation.BaseAnnot;
import com.epapyrus.plugpdf.core.viewer.ReaderView;

import app.callbacks.ResponseHandler;

public final class AnnotDialog extends AlertDialog.Builder {
	public AlertDialog dialog;
	public BaseAnnot annot;
	public ReaderView readerView;
	public LinearLayout deleteButton;
	public LinearLayout editButton;
	public ImageButton closeButton;

	public ResponseHandler helper;

	public AnnotDialog(final Context context) {
		super(context);
	}

	@Override
	public final AlertDialog create() {
		// The built dialog is kept in a field because the click listeners dismiss it through their
		// reference to this builder.
		this.dialog = super.create();
		// A fully transparent background lets the inflated layout's own shape show instead of the
		// default dialog frame.
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The close, delete and edit buttons get modes 0, 1 and 2, which select the branch in
		// AnnotDialogClickListener.onClick.
		this.closeButton.setOnClickListener(new AnnotDialogClickListener(this, 0));
		this.deleteButton.setOnClickListener(new AnnotDialogClickListener(this, 1));
		this.editButton.setOnClickListener(new AnnotDialogClickListener(this, 2));
		return this.dialog;
	}
}
