/*
 * Close or save handler for the sticky-note editor built by CustomDialog. Save reads the title and
 * body from the two EditTexts. It then either adds a new note annotation or updates the existing
 * note, and closes the dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

import app.callbacks2.AnnotatedNoteHolder;

public final class NoteDialogClickListener implements android.view.View.OnClickListener {
	public final int mode;
	public final CustomDialog dialog;

	public NoteDialogClickListener(final CustomDialog dialog, final int mode) {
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
				// The payload must be the AnnotatedNoteHolder given to the note constructor.
				final AnnotatedNoteHolder holder = (AnnotatedNoteHolder) this.dialog.payload;
				final String s = ((EditText) this.dialog.titleView).getText().toString();
				final String s2 = ((EditText) this.dialog.contentView).getText().toString();
				// Index -1 means a new note is being added rather than an existing one edited.
				if (holder.index == -1) {
					// A new note goes on the page currently shown, at the position stored in the
					// holder's note.
					holder.owner.reader.readerView.getPlugPDFDisplay().getPageView(holder.owner.reader.readerView.getPageIdx()).addNoteAnnot(holder.note.getPos(), s, s2);
				} else {
					// An existing note is changed in place, so no new annotation is created.
					holder.note.setTitle(s);
					holder.note.setContents(s2);
				}
				this.dialog.dialog.dismiss();
			} break;
		}
	}
}
