/*
 * Puts the "catatan" value of one quote row on the system clipboard as plain text labelled
 * "quote", replacing what was copied before; the adapter only supplies the context for the
 * clipboard service.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.callbacks2.MultiTypeAdapter;

import java.util.HashMap;

/**
 * Copies a quote row's text to the clipboard.
 */
public final class CopyQuoteClickListener implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final HashMap item;

    public CopyQuoteClickListener(MultiTypeAdapter adapter, HashMap item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The value must be a CharSequence, or the cast throws.
        clipboard.setPrimaryClip(ClipData.newPlainText("quote", (CharSequence) item.get("catatan")));
    }
}
