package app.dialog;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.ResponseHandler;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.DetailBook;

import java.util.Iterator;

import org.json.JSONObject;

// Before reading, asks for the first empty field of the user's profile (checkProfile's data) and saves it
// through callback.submitProfileField, which then opens the reader; "not yet" opens the reader at once.
public final class ProfileDialog {
    public ProfileDialog self;
    public ResponseHandler callback;

    public final void show(DetailBook activity, JSONObject profile) {
        for (Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
            String key = keys.next(), value = profile.optString(key);
            if (!key.equals("profile_complete") && (value.isEmpty() || value.equals("-") || value.equals("null"))) {
                EditText input = new EditText(activity);
                new AlertDialog.Builder(activity).setTitle(R.string.missing_profile_field).setMessage(key).setView(input)
                        .setPositiveButton(R.string.save, (dialog, which) -> callback.submitProfileField(key, input.getText().toString()))
                        .setNegativeButton(R.string.not_yet, (dialog, which) -> DetailBook.openReader(activity)).show();
                return;
            }
        }
        DetailBook.openReader(activity);
    }
}
