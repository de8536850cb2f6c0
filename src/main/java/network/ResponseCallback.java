/*
 * Acts on a JSON answer by kind, using the number fixed when the request was sent. Code 200 leads
 * on, any other code shows the server's msg, and onFailure2 reports an authentication error and
 * sends BROADCAST_LOGOUT. onSuccess2 logs any exception it meets instead of showing it to the
 * user.
 */
package network;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import app.callbacks.BookListAdapter;
import app.callbacks.CatalogueFragment;
import app.dispatch.MultiCallback;
import app.library.JsonResponseListener;
import app.util.RequestBuilder;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.DonationCart;
import id.weldelin.kbk3545a86.main.Reader;

/**
 * Answers that carry a number from the tap that sent them; {@code kind} selects which.
 * 8 setTroli2 (owner MultiCallback of CatalogueFragment; number 1 "buy now" opens the cart, 2 "add to cart" stays),
 * 9 detailKonten for a sentence search hit (owner BookListAdapter, whose listener is the keyword; number = page index):
 * opens the Reader at that page with the keyword marked.
 */
public final class ResponseCallback implements JsonResponseListener {
    /**
     * Its meaning depends on kind: it is 1 or 2 for kind 8 and a page index for kind 9.
     */
    public final int number;
    public final int kind;
    public final Object owner;

    public ResponseCallback(int number, int kind, Object owner) {
        this.number = number;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSuccess2(JSONObject response) {
        // A missing key or a failed cast ends in the catch below, so the user sees no message for
        // it.
        try {
            switch (kind) {
                case 8: {
                    // The owner must be a MultiCallback whose target is the CatalogueFragment.
                    CatalogueFragment fragment = (CatalogueFragment) ((MultiCallback) owner).target;
                    if (response.getInt("code") == 200) {
                        // This is sent for every 200 answer before the number is checked, so the
                        // cart broadcast goes out for both actions.
                        LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(new Intent("BROADCAST_CART"));
                        if (number == 1) {
                            fragment.startActivity(new Intent(fragment.context, DonationCart.class));
                        } else if (response.has("msg")) {
                            // Number 2 shows msg only when the answer has one, so a missing msg is
                            // skipped quietly.
                            Snackbar.make(fragment.swipeRefreshLayout, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        // Here getString throws when msg is missing, and the catch only logs it.
                        Snackbar.make(fragment.swipeRefreshLayout, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 9: {
                    BookListAdapter adapter = (BookListAdapter) owner;
                    if (response.getInt("code") == 200) {
                        JSONObject data = response.getJSONObject("data");
                        // The number becomes the Reader's page_goto, so number 12 gives page_goto
                        // 12.
                        data.put("page_goto", number);
                        // If the adapter's listener isn't a String, this cast fails and the Reader
                        // is not opened.
                        data.put("keyword", (String) adapter.listener);
                        Intent intent = new Intent(adapter.context, Reader.class);
                        intent.putExtra("read_mode", true);
                        // The Reader gets the whole data object, including the two keys added
                        // above.
                        intent.putExtra("data", data.toString());
                        adapter.context.startActivity(intent);
                    } else {
                        Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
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
        switch (kind) {
            case 8: {
                CatalogueFragment fragment = (CatalogueFragment) ((MultiCallback) owner).target;
                Snackbar.make(fragment.swipeRefreshLayout, fragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
                break;
            }
            case 9: {
                BookListAdapter adapter = (BookListAdapter) owner;
                Toast.makeText(adapter.context, adapter.context.getString(R.string.error_authentication), Toast.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(adapter.context));
                break;
            }
            default:
                break;
        }
    }
}
