/*
 * Handles reader-screen replies for loading content info and for sharing annotations, with kind 2
 * meaning an annotation send and every other kind meaning a content-info request. onFriendSend
 * writes the selected annotation to a private JSON file, uploads it as a multipart form and
 * registers a new instance of kind 2 for the reply. That reply clears reader.selectedAnnot, so
 * another send needs a new selection. Failure replies on any kind show an authentication error and
 * broadcast BROADCAST_LOGOUT.
 */
package app.callbacks2;

import android.content.Context;
import android.widget.Toast;

import com.epapyrus.plugpdf.core.annotation.BaseAnnot;
import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.RequestBuilder;
import app.dialog.ProgressDialogBuilder;
import app.donation.adapter.FriendActionCallback;
import app.library.JsonResponseListener;
import app.library.LibraryDatabase;

public final class ReaderAnnotationCallback implements JsonResponseListener, FriendActionCallback {

    public final Reader reader;
    public final int kind;

    public ReaderAnnotationCallback(Reader reader, int kind) {
        this.kind = kind;
        this.reader = reader;
    }

    @Override
    public void onFailure2(JSONObject response) {
        switch (kind) {
            // Kind 2 anchors its snackbar on readerView and other kinds on mainContainer; both
            // then broadcast logout.
            case 2:

        Snackbar.make(reader.readerView, reader.getString(R.string.error_authentication),
                Snackbar.LENGTH_SHORT).show();
        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(reader.context));
                return;

            default:

        Snackbar.make(reader.mainContainer, reader.getString(R.string.error_authentication),
                Snackbar.LENGTH_SHORT).show();
        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(reader.context));
                return;
        }
    }

    @Override
    public void onSuccess2(JSONObject response) {
        switch (kind) {

            case 2:

                try {
                    // Cleared before the code is read, so the selection is dropped on success, on
                    // an error code and on a parse failure alike.
                    reader.selectedAnnot = null;
                    int code = response.getInt("code");
                    if (code == 200) {
                        Toast.makeText(reader.context, reader.getString(R.string.send_annotation_success), Toast.LENGTH_SHORT).show();
                    } else {
                        // A non-200 reply shows the server's msg text as it is.
                        Toast.makeText(reader.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;

            default:

                try {
                    // Default kind: on 200 the data object becomes reader.contentJson and read
                    // mode is set, then parseContentInfo and requestReadPermission run in that
                    // order.
                    if (response.getInt("code") == 200) {
                        reader.contentJson = response.getJSONObject("data");
                        reader.readMode = true;
                        reader.parseContentInfo();
                        reader.requestReadPermission();
                    } else {
                        // Any other code, and any exception in this block, shows
                        // content_unavailable and finishes the reader, so each non-success path
                        // here closes the screen.
                        Toast.makeText(reader.context, reader.getString(R.string.content_unavailable), Toast.LENGTH_SHORT).show();
                        reader.finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(reader.context, reader.getString(R.string.content_unavailable), Toast.LENGTH_SHORT).show();
                    reader.finish();
                    e.printStackTrace();
                }

                return;
        }
    }

    @Override
    public void onFriendSend(String userId) {
        // The friend picker closes first, even when no annotation is selected and nothing is sent.
        reader.partnerSheet.dismiss();
        BaseAnnot annot = reader.selectedAnnot;
        if (annot != null) {
            try {
                // The serialized annotation gains the current page index and the content id before
                // it is written.
                JSONObject object = LibraryDatabase.annotToJson(annot); object.put("pageIdx", reader.readerView.getPageIdx());
                object.put("id_content", reader.contentId);
                // The file name joins the user id with the annotation's object id, and a copy
                // already stored under that name is deleted before writing.
                String fileName = reader.apiClient.getUserId() + annot.getObjID() + ".json";
                String path = reader.context.getFilesDir() + "/" + fileName;
                File file = new File(path);
                if (file.exists()) file.delete();
                FileOutputStream stream = reader.apiClient.context.openFileOutput(fileName, Context.MODE_PRIVATE);
                OutputStreamWriter writer = new OutputStreamWriter(stream);
                // The writer is closed in finally, so the bytes are flushed to the file before it
                // is wrapped as the request body below.
                try {
                writer.write(object.toString());
                } finally {
                writer.close();
                }
                okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(file, okhttp3.MediaType.get("application/json"));
                // Form parts: id_content, the annot file part under the file's name, id_friend for
                // the chosen friend, and filename repeating the stored name.
                okhttp3.MultipartBody.Builder multipartBuilder = new okhttp3.MultipartBody.Builder();
                multipartBuilder.setType(okhttp3.MultipartBody.FORM);
                multipartBuilder.addFormDataPart("id_content", reader.contentId);
                multipartBuilder.addFormDataPart("annot", file.getName(), requestBody);
                multipartBuilder.addFormDataPart("id_friend", userId);
                multipartBuilder.addFormDataPart("filename", fileName);
                okhttp3.MultipartBody requestBody0 = multipartBuilder.build();
                ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(reader.context);
                dialogBuilder.setMessage(reader.getString(R.string.sending_annotation));
                AlertDialog progressDialog = dialogBuilder.create();
                progressDialog.show();
                reader.apiClient.postRequest("https://books.example/api/wl/userSendAnnot", requestBody0,
                        new ReaderAnnotationCallback(reader, 2), progressDialog);
            } catch (Exception e) {
                // A failure while building the JSON, writing the file or building the request
                // shows error_send_annotation and leaves selectedAnnot set.
                Snackbar.make(reader.readerView, reader.getString(R.string.error_send_annotation),
                        Snackbar.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFriendRemove(String userId, String userName) {

    }
}
