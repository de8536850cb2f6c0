package app.callbacks;

import android.view.View;

import id.weldelin.kbk3545a86.R;

import app.dialog.ProgressDialogBuilder;
import network.ResponseCallback;
import androidx.appcompat.app.AlertDialog;
import okhttp3.FormBody;

/**
 * Requests the details of one content item by its id and shows a progress dialog while the request
 * runs.
 */
public final class DetailClickListener implements View.OnClickListener {

    public final BookListAdapter adapter;
    public final String contentId;
    public final int position;


    /**
     * Creates a listener that requests the details of one content item.
     *
     * @param position   The position of the item in the list associated with this listener.
     * @param adapter    The adapter containing the data shown in the UI.
     * @param contentId  The identifier of the content associated with this listener.
     */
    public DetailClickListener(int position, BookListAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(this.adapter.context);
        dialogBuilder.setMessage(this.adapter.context.getString(R.string.please_wait));
        AlertDialog loadingSnow = dialogBuilder.create();
        // The dialog is shown before the request is sent and is passed along with it.
        loadingSnow.show();
        String value = contentId;
        FormBody body = new FormBody.Builder().add("id_konten", value).build();
        BookListAdapter app = adapter;
        // The row position and code 9 go to ResponseCallback so the response can be tied to the
        // clicked item.
        app.session.postRequest("https://library.example/api/wl/detailKonten", body, new ResponseCallback(position, 9, adapter), loadingSnow);
    }
}
