/*
 * Builder for the dialog shown on selected text, with close, check and speak buttons. The caller
 * fills the public fields (views, text, helper, context and speech engine) before create().
 * create() then wires each button to a TextDialogClickListener that reads them.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.ResponseHandler;

public final class TextDialog extends AlertDialog.Builder {
	public AlertDialog dialog;
	public LinearLayout speakButton;
	public LinearLayout checkButton;
	public ImageButton closeButton;

	public Context context;
	public String text;
	public ResponseHandler helper;
	/**
	 * May be null. The speak button then shows a message instead of speaking.
	 */
	public TextToSpeech tts;

	public View view;
	public View contentView;

	public TextDialog(final Context context) {
		super(context);
	}

	@Override
	public final AlertDialog create() {
		this.dialog = super.create();
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The close, check and speak buttons get modes 0, 1 and 2. All three buttons must be set
		// before create() runs.
		this.closeButton.setOnClickListener(new TextDialogClickListener(this, 0));
		this.checkButton.setOnClickListener(new TextDialogClickListener(this, 1));
		this.speakButton.setOnClickListener(new TextDialogClickListener(this, 2));
		return this.dialog;
	}
}
