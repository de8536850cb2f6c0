/*
 * Handles the checkPinjam answer for a borrowed book. With code 200 it opens Reader with read_mode
 * false and passes the loan's data object as a JSON string; otherwise it shows the server's msg. A
 * failure broadcasts a logout and shows no message.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.library.JsonResponseListener;
import app.util.RequestBuilder;

import id.weldelin.kbk3545a86.main.Reader;

import org.json.JSONObject;

// Answer of checkPinjam for a borrowed book on the shelf: opens the Reader with the loan's data.
public final class BookActionCallback implements JsonResponseListener {
    public final BookListAdapter adapter;
    public final String action;
    public final int kind;

    public BookActionCallback(BookListAdapter adapter, String action, int kind) {
        this.adapter = adapter;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onSuccess2(JSONObject response) {
        try {
            if (response.getInt("code") == 200) {
                Intent intent = new Intent(adapter.context, Reader.class);
                intent.putExtra("read_mode", false);
                // Reader gets the data as text and must parse it back into JSON itself.
                intent.putExtra("data", response.getJSONObject("data").toString());
                adapter.context.startActivity(intent);
            } else {
                Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure2(JSONObject response) {
        // Unlike the other failure handlers, this one sends the logout broadcast without a toast.
        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(adapter.context));
    }
}
