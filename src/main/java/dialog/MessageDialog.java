/*
 * Builds an alert dialog whose body is a padded TextView. Callers put the text into messageView,
 * then call create to get the dialog to show.
 */
package dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with OK (which calls the callback) and Cancel.
 */
public final class MessageDialog {
    public final TextView messageView;
    public final AlertDialog.Builder builder;

    public MessageDialog(Context context, DialogCallback callback) {
        messageView = new TextView(context);
        // 24 dp in pixels, rounded: at density 2.0 this is 48 px on left, top and right, with 0 at
        // the bottom.
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(pad, pad, pad, 0);
        builder = new AlertDialog.Builder(context).setView(messageView)
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.openGojekPlayStore())
                .setNegativeButton(android.R.string.cancel, null);
    }

    /**
     * Returns a new AlertDialog from the shared builder and messageView; the caller shows it.
     */
    public AlertDialog create() {
        return builder.create();
    }
}
