/*
 * Routes a JSON answer to the screen that asked for it. onSuccess2 reads code, total, show, data
 * and msg to update the owner's views and lists. onFailure2 reports an authentication error and
 * broadcasts a logout. The owner is cast to a different type per kind, so kind and owner must
 * match or the cast throws. On the success path any exception, including a missing key, is caught
 * and logged; the failure path has no such guard.
 */
package catalog;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import app.callbacks.BookShelfFragment;
import app.callbacks.CatalogueFragment;
import app.donation.adapter.LibraryListAdapter;
import app.library.LibraryDatabase;
import app.util.RequestBuilder;

import id.weldelin.kbk3545a86.R;

/**
 * Answers of the list requests; {@code kind} selects the request and {@code owner} the screen.
 * 26 directRegistration (LibraryListAdapter): the message, then the home reloads (the partner's state changes),
 * 28 storeUserKonten (BookShelfFragment): the borrowed books,
 * 29 kontenNonKoleksi (CatalogueFragment): a page of the donation catalogue.
 */
public final class CatalogueResponseCallback implements app.library.JsonResponseListener {
    /**
     * Selects the branch in both callbacks; kinds other than 26, 28 and 29 are ignored.
     */
    public final int kind;
    public final Object owner;

    public CatalogueResponseCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSuccess2(JSONObject response) {
        try {
            switch (kind) {
                case 26: {
                    LibraryListAdapter adapter = (LibraryListAdapter) owner;
                    // The message is shown whenever msg is present, before and whatever the code.
                    if (response.has("msg")) Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    // A missing code makes getInt throw; the catch below logs it, and no refresh
                    // is sent.
                    if (response.getInt("code") == 200) {
                        // Only code 200 sends the home refresh action through
                        // LocalBroadcastManager, so it stays inside the app.
                        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("BROADCAST_REFRESH_HOME"));
                    }
                    break;
                }
                case 28: {
                    BookShelfFragment fragment = (BookShelfFragment) owner;
                    // The spinner is hidden first, so it goes away whatever the code is.
                    fragment.progressLayout.setVisibility(View.GONE);
                    if (response.getInt("code") == 200) {
                        // A total of 0 means an empty shelf: the empty message and layout replace
                        // the list.
                        if (response.getInt("total") == 0) {
                            fragment.emptyLayout.setVisibility(View.VISIBLE);
                            fragment.emptyText.setText(fragment.getString(R.string.empty_shelf));
                            fragment.refreshLayout.setVisibility(View.GONE);
                        } else {
                            fragment.emptyLayout.setVisibility(View.GONE);
                            fragment.refreshLayout.setVisibility(View.VISIBLE);
                        }
                        // show counts the rows in this answer. Rows are added to what
                        // fragment.books already holds; nothing here clears it first.
                        if (response.getInt("show") > 0) {
                            LibraryDatabase.jsonArrayToList(fragment.books, response.getJSONArray("data"));
                            fragment.bookAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any code other than 200 hides the list and shows the server's msg in the
                        // warning layout.
                        fragment.refreshLayout.setVisibility(View.GONE);
                        fragment.warningText.setText(response.getString("msg"));
                        fragment.warningLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 29: {
                    CatalogueFragment fragment = (CatalogueFragment) owner;
                    // loading is cleared before any other step, so it is false even when a later
                    // step throws.
                    fragment.loading = false;
                    fragment.progressLayout.setVisibility(View.GONE);
                    fragment.progressBar.setVisibility(View.GONE);
                    if (response.getInt("code") == 200) {
                        fragment.warningLayout.setVisibility(View.GONE);
                        fragment.swipeRefreshLayout.setVisibility(View.VISIBLE);
                        // totalCount is updated on every successful answer, even one with no rows.
                        fragment.totalCount = response.getInt("total");
                        if (response.getInt("show") > 0) {
                            // loadedCount grows by show per answer: answers with show 20 and then
                            // 7 leave it at 27, and items grows by 27 rows.
                            fragment.loadedCount += response.getInt("show");
                            LibraryDatabase.jsonArrayToList(fragment.items, response.getJSONArray("data"));
                            fragment.bookAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-200 code hides the list and shows msg; totalCount and loadedCount
                        // keep their values.
                        fragment.swipeRefreshLayout.setVisibility(View.GONE);
                        fragment.warningText.setText(response.getString("msg"));
                        fragment.warningLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            RequestBuilder.logError(e, "[WELDELIN]");
        }
    }

    @Override
    public final void onFailure2(JSONObject response) {
        // Every failure is treated as lost authentication: a message is shown, then a
        // BROADCAST_LOGOUT action is sent.
        switch (kind) {
            case 26: {
                LibraryListAdapter adapter = (LibraryListAdapter) owner;
                // Kind 26 has only an adapter and no fragment view, so a Toast replaces the
                // Snackbar used by 28 and 29.
                Toast.makeText(adapter.context, adapter.context.getString(R.string.error_authentication), Toast.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(adapter.context));
                break;
            }
            case 28: {
                BookShelfFragment fragment = (BookShelfFragment) owner;
                fragment.progressLayout.setVisibility(View.GONE);
                Snackbar.make(fragment.refreshLayout, fragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
                break;
            }
            case 29: {
                CatalogueFragment fragment = (CatalogueFragment) owner;
                // As on success, loading is cleared so the screen is not left waiting.
                fragment.loading = false;
                fragment.progressLayout.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);
                Snackbar.make(fragment.swipeRefreshLayout, fragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
                break;
            }
            default:
                break;
        }
    }
}
