/*
 * Opens the news detail screen for a tapped row, copying every key of the row map into the intent
 * as a string extra. The detail screen therefore receives every field the row holds. Mode 0, used
 * for highlight rows, and any other mode build the same intent; a value that is not a String
 * throws ClassCastException at the cast.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk3545a86.main.NewsDetail;

import java.util.HashMap;
import java.util.Set;

public final class NewsDetailClickListener implements View.OnClickListener {

    public final int mode;
    public final NewsAdapter adapter;
    public final HashMap item;

    public NewsDetailClickListener(NewsAdapter adapter, HashMap item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        HashMap item = this.item;
        NewsAdapter adapter = this.adapter;
        switch (mode) {
            case 0: {
                Intent intent = new Intent(adapter.context, NewsDetail.class);
                for (String key : (Set<String>) item.keySet()) {
                    intent.putExtra(key, (String) item.get(key));
                }
                adapter.context.startActivity(intent);
                return;
            }
            default: {
                Intent intent = new Intent(adapter.context, NewsDetail.class);
                for (String key : (Set<String>) item.keySet()) {
                    intent.putExtra(key, (String) item.get(key));
                }
                adapter.context.startActivity(intent);
                return;
            }
        }
    }
}
