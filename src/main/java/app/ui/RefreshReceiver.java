package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import app.callbacks.BookShelfFragment;
import app.callbacks.HomeFragment;
import app.library.LibraryDatabase;
import app.util.RequestBuilder;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

/**
 * Local broadcasts that make a screen load again; {@code kind} selects the screen.
 * 6 BROADCAST_SHELF (BookShelfFragment): the shelf from page 1,
 * 7 BROADCAST_REFRESH_HOME (HomeFragment): the home tab,
 * 8 BROADCAST_NEW_ANNOTATION (Reader; extras id_content, url, filename): a reading partner sent an annotation of this
 * book: GET url (one annotation as JSON) and put it into the document (Reader.importAnnotation).
 */
public final class RefreshReceiver extends BroadcastReceiver implements LibraryDatabase.RawListener {
    /**
     * kind fixes the type that owner is cast to, so a mismatched owner throws ClassCastException
     * when a broadcast arrives.
     */
    public final int kind;
    public final Object owner;

    public RefreshReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 6: {
                BookShelfFragment fragment = (BookShelfFragment) owner;
                // A null adapter means the shelf views are not built yet, so there is nothing to
                // refresh.
                if (fragment.bookAdapter == null) return;
                // Back to page 1 and an empty list before loading, so the shelf reloads from its
                // start.
                fragment.page = 1;
                fragment.books.clear();
                fragment.bookAdapter.notifyDataSetChanged();
                fragment.loadShelf();
                break;
            }
            case 7: {
                HomeFragment fragment = (HomeFragment) owner;
                // Without refreshLayout the home views are not built yet.
                if (fragment.refreshLayout == null) return;
                fragment.items.clear();
                if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
                fragment.loading = false;
                fragment.loadDonations();
                break;
            }
            case 8: {
                Reader reader = (Reader) owner;
                String url = intent.getStringExtra("url");
                String contentId = intent.getStringExtra("id_content");
                // Without a url there is nothing to fetch. An annotation for another book is
                // ignored, and a missing id_content is accepted for any book.
                if (url == null || (contentId != null && !contentId.equals(reader.contentId))) return;
                Snackbar.make(reader.mainContainer, reader.getString(R.string.getting_annotation), Snackbar.LENGTH_SHORT).show();
                // The answer comes back to this receiver's onResponse or onFailure2.
                reader.apiClient.getRequest(url, this, null);
                break;
            }
            default:
                break;
        }
    }

    // kind 8: the annotation's JSON
    @Override
    public final void onResponse(String body) {
        Reader reader = (Reader) owner;
        try {
            // A body that fails to import is only logged, and the reader stays open.
            Reader.importAnnotation(reader, body);
        } catch (Exception e) {
            RequestBuilder.logError(e, "[READER]");
        }
    }

    @Override
    public final void onFailure2(JSONObject response) {
        RequestBuilder.logError(new Exception(response.optString("msg")), "[READER]");
    }
}
