package app.dialog;

import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import id.weldelin.kbk3545a86.main.SignUpEx;

import java.util.ArrayList;

// Picker dialog of SignUpEx (education, occupation, ID card type): a tapped choice is written into the field.
public final class ChoiceDialog extends AlertDialog.Builder {
	public interface ConfirmListener {
		void onConfirm();
	}

	public final ArrayList values;
	public AlertDialog dialog;
	public ConfirmListener listener;

	public ChoiceDialog(final SignUpEx activity, final ArrayList<String> choices, final EditText editText) {
		super(activity);
		this.values = choices;
		final ListView list = new ListView(activity);
		list.setAdapter(new ChoiceAdapter(this, activity, choices, editText));
		this.setView(list);
	}

	@Override
	public final AlertDialog create() {
		return this.dialog = super.create();
	}
}
