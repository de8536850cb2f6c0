/*
 * Runs the action of the button pressed in an AnnotDialog, picked by the mode it was created with.
 * Mode 0 closes, mode 1 deletes the annotation from the PDF, and any other mode hands the
 * annotation to the reader for editing.
 */
package app.dialog;

import android.view.View;

import app.callbacks2.ReaderCallback2;

public final class AnnotDialogClickListener implements android.view.View.OnClickListener {
	public final int mode;
	public final AnnotDialog dialog;

	public AnnotDialogClickListener(final AnnotDialog dialog, final int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.mode) {
			case 0: {
				this.dialog.dialog.dismiss();
			} break;
			case 1: {
				// Removal goes through the current page view and uses the annotation's object id.
				// The dialog is closed only afterwards.
				this.dialog.readerView.getPlugPDFDisplay().getPageView().removeAnnotFromPDF(this.dialog.annot.getObjID());
				this.dialog.dialog.dismiss();
			} break;
			// The helper's target must be a ReaderCallback2, or the cast fails. The annotation is
			// stored as the reader's selection before the partner sheet opens, so the sheet can
			// act on it.
			default: {
				((ReaderCallback2) this.dialog.helper.target).reader.selectedAnnot = this.dialog.annot;
				((ReaderCallback2) this.dialog.helper.target).reader.partnerSheet.show();
				this.dialog.dialog.dismiss();
			} break;
		}
	}
}
