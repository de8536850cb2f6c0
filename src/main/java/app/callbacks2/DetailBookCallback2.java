/*
 * Reacts to JSON replies for a book-detail screen, with the mode passed at construction choosing
 * the branch. A failure in any mode broadcasts a logout, and modes 0 and 1 show an
 * authentication-error snackbar first. On success, mode 0 reloads the details or shows the
 * server's message, mode 1 refreshes the rating views, and any other mode opens the reader. All
 * state lives on the shared DetailBook, whose views and methods each branch uses.
 */
package app.callbacks2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.DetailBook;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.library.JsonResponseListener;
import app.util.RequestBuilder;

public final class DetailBookCallback2 implements JsonResponseListener
{
    /**
     * 0 and 1 have their own branches; any other value takes the default ones.
     */
    public final int mode;
    public final DetailBook detail;

    public DetailBookCallback2(DetailBook detail, int mode)
    {
        this.mode = mode;

        this.detail = detail;
    }

    @Override
    public void onFailure2(JSONObject jsonObject)
    {
        switch(mode) {
            default:
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(detail.activity));
                break;
            case 1:
                Snackbar.make(detail.swipeRefresh, detail.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(detail.activity));
                break;
            case 0:
                Snackbar.make(detail.swipeRefresh, detail.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(detail.activity));
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject json)
    {
        switch(mode) {
            default:
                DetailBook.openReader(detail);
                break;
            case 0:
                try {
                    int statusCode = json.getInt("code");
                    // Only code 200 reloads; for any other code the spinner is hidden and "msg"
                    // fills the warning panel, so a 404 reply shows its own message.
                    if(statusCode == 200) {
                        detail.loadDetail();
                    } else {
                        detail.progressLayout.setVisibility(View.GONE);
                        detail.warningText.setText(json.getString("msg"));
                        detail.warningLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A reply without "code" (or without "msg" on the error path) throws here and
                    // is only logged, so the views stay as they were.
                    RequestBuilder.logError(e, "[LIBRARY]");
                }
                break;
            case 1:
                try {
                    // This runs before the status check, so it happens even for a non-200 reply or
                    // one missing later fields.
                    DetailBook.checkReview(detail);
                    if(json.getInt("code") == 200) {
                        int rate = json.getInt("rate");
                        detail.bookRate.setText(String.valueOf(rate));

                        int total = json.getInt("total");
                        // With total 0 the container appears only if "baca" is above zero: total 0
                        // and baca 3 shows it, while baca 0 leaves it untouched. Any non-zero
                        // total hides it.
                        if(total == 0) {
                            int read = json.getInt("baca");
                            if(read > 0) {
                                detail.ratingContainer.setVisibility(View.VISIBLE);
                            }
                        } else {
                            detail.ratingContainer.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[LIBRARY]");
                }
                break;
        }
    }
}
