/*
 * Returns a borrowed book and handles the server's answer. onReturn reads id_pinjam from the row
 * at the given position and posts it with a fresh instance of this class as the listener. While
 * waiting, the list is hidden and the progress panel shown. A code 200 reply empties the list and
 * reloads it through loadStoreContent; any other code shows the server's msg in the warning panel.
 * A failed request broadcasts BROADCAST_LOGOUT.
 */
package app.callbacks2;

import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callbacks.ReturnCallback;
import id.weldelin.kbk3545a86.main.SubBookshelf;
import app.library.JsonResponseListener;
import okhttp3.FormBody;
import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class SubBookshelfCallback implements ReturnCallback, JsonResponseListener {

    public final SubBookshelf bookshelf;

    public SubBookshelfCallback(SubBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public void onReturn(int position) {

        try {

            // A position out of range, or an item that is not a HashMap, throws here. The error is
            // only logged with the "[EBOOK]" tag, and the list stays visible.
            HashMap<String, String> selectedBook = (HashMap<String, String>) this.bookshelf.items.get(position);
            String id = selectedBook.get("id_pinjam");

            List<String> formKeys = new ArrayList<>();
            List<String> formValues = new ArrayList<>();


            FormBody formBody = new FormBody.Builder().add("id_pinjam", id).build();
            SubBookshelfCallback callback = new SubBookshelfCallback(this.bookshelf);

            this.bookshelf.swipeRefresh.setVisibility(View.GONE);
            this.bookshelf.progressLayout.setVisibility(View.VISIBLE);

            this.bookshelf.apiClient.postRequest("https://ebook-api.example/api/wl/returnPinjam", formBody, callback, null);
        } catch (Exception e) {
            RequestBuilder.logError(e, "[EBOOK]");
        }
    }

    @Override
    public void onSuccess2(JSONObject jObject) {

        try {
            int code = jObject.getInt("code");

            if (code == 200) {
                // The list is emptied and the adapter notified before the reload, so the
                // RecyclerView does not keep showing or binding rows for the old contents.
                this.bookshelf.items.clear();
                this.bookshelf.adapter.notifyDataSetChanged();
                this.bookshelf.loadStoreContent();
            } else {
                this.bookshelf.progressLayout.setVisibility(View.GONE);
                this.bookshelf.warningText.setText(jObject.getString("msg"));
                this.bookshelf.warningLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2(JSONObject response) {
        // LocalBroadcastManager delivers this intent only to receivers registered inside this
        // app's process.
        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(this.bookshelf.activity));
    }
}
