/*
 * Acts as the reader screen's reply listener, annotation listener and dialog callback, with the
 * constructor's mode choosing what the reply methods do. Accepting the dialog in read mode posts a
 * book return carrying the content id, read id and current page, and its reply goes to
 * ReaderCallback with mode 4; outside read mode, accepting just closes the screen. On success,
 * mode 0 opens the returned stream, mode 2 stores the signed-in user and then requests the content
 * detail, and other modes close the screen. A long press on an annotation in read mode opens a
 * menu dialog bound to that annotation.
 */
package app.callbacks2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callbacks.ResponseHandler;
import app.dialog.AnnotDialog;
import app.dialog.DialogCallback;
import app.library.JsonResponseListener;
import app.library.LibraryDatabase;
import app.util.RequestBuilder;

import com.epapyrus.plugpdf.core.annotation.AnnotEventListener;
import com.epapyrus.plugpdf.core.annotation.BaseAnnot;
import com.epapyrus.plugpdf.core.viewer.ReaderView;
import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

import java.util.HashMap;

import org.json.JSONObject;

import okhttp3.FormBody;

public final class ReaderCallback2 implements JsonResponseListener, AnnotEventListener, DialogCallback
{
    public final int mode;
    public final Reader reader;

    public ReaderCallback2(Reader reader, int mode)
    {
        this.mode = mode;

        this.reader = reader;
    }

    @Override
    public void onAccept()
    {
        // Only a default branch exists, so every mode behaves the same here.
        switch(mode) {
            default:
                if(reader.readMode) {
                    reader.discussionEnabled = false;
                    // The reader view is swapped for the progress view, with discussion turned
                    // off, before the request goes out, so the screen shows the returning state
                    // for the whole wait.
                    reader.progressLayout.setVisibility(View.VISIBLE);
                    reader.readerContainer.setVisibility(View.GONE);
                    reader.progressText.setText(reader.getString(R.string.returning_book));

                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("id_konten", reader.contentId);
                    formBuilder.add("id_baca", reader.readId);
                    // The page index is read from the viewer at the moment of accepting and sent
                    // as text.
                    formBuilder.add("page_index", String.valueOf(reader.readerView.getPageIdx()));

                    FormBody body = formBuilder.build();

                    String url = "https://library.example/api/wl/bookReturn";

                    // The reply is handled by ReaderCallback in mode 4, not by this class.
                    reader.apiClient.postRequest(url, body, new ReaderCallback(reader, 4), null);
                    break;
                }
                else {
                    reader.finish();
                    break;
                }
        }
    }

    @Override
    public boolean onDoEditMenu(BaseAnnot annot, int x, int y)
    {
        return false;
    }

    @Override
    public void onFailure2(JSONObject jsonObject)
    {
        // Mode 2 only closes the screen; every other mode shows the authentication error and
        // broadcasts a logout.
        switch(mode) {
            default:
                Snackbar.make(reader.mainContainer, reader.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(reader.context));
                break;
            case 2:
                reader.finish();
                break;
        }
    }

    @Override
    public boolean onLongPressDown(BaseAnnot annot)
    {
        if (reader.readMode) {
            Reader context = reader.context;
            ReaderView readerView = reader.readerView;
            // The dialog gets a ResponseHandler wrapping this object, along with the viewer and
            // the pressed annotation.
            ResponseHandler helper = new ResponseHandler(15, this);

            // show menu dialog
            AnnotDialog dialog = new AnnotDialog(context);
            dialog.readerView = readerView;
            dialog.annot = annot;

            View view = LayoutInflater.from(context).inflate(R.layout.annotation_menu_dialog, null);
            dialog.setView(view);
            dialog.closeButton = view.findViewById(R.id.btnCloseMenu);
            dialog.editButton = view.findViewById(R.id.btnSendAnnotation);
            dialog.deleteButton = view.findViewById(R.id.btnDeleteAnnotation);

            LibraryDatabase.getInstance(context);
            dialog.helper = helper;

            dialog.create().show();
        }
        // Returns false whether or not the dialog was shown.
        return false;
    }

    @Override
    public boolean onTapUp(BaseAnnot baseAnnot)
    {
        return false;
    }

    @Override
    public void onReject() {}

    @Override
    public void onSuccess2(JSONObject json)
    {
        switch(mode) {
            case 0:
                try {
                    int statusCode = json.getInt("code");
                    // Code 200 hides the progress view and opens data.stream; any other code shows
                    // "msg" in the error view.
                    if (statusCode == 200) {
                        reader.progressLayout.setVisibility(View.GONE);
                        Reader.openContent(reader, json.getJSONObject("data").getString("stream"));
                    } else {
                        reader.errorLayout.setVisibility(View.VISIBLE);
                        reader.errorText.setText(json.getString("msg"));
                    }
                } catch (Exception e) {
                    Snackbar.make(reader.mainContainer, reader.getString(R.string.error_requesting_token), Snackbar.LENGTH_SHORT).show();
                    Reader.returnBook(reader);
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    int statusCode = json.getInt("code");
                    if (statusCode == 200) {
                        JSONObject userJson = json.getJSONObject("data");
                        String userId = userJson.getString("id_user");
                        String username = userJson.getString("username");
                        String userName = userJson.getString("nama");
                        String userLevelString = userJson.getString("level");
                        // The value is read and discarded, so the reply must still contain this
                        // field; without it the whole sign-in drops into the catch below.
                        userJson.getString("tgl_berakhir");
                        String userPhoto = userJson.getString("url_foto");
                        String userToken = userJson.getString("token");

                        // The literal "1" leads the array, followed by the user fields in the
                        // order insertCredential receives them.
                        String[] defaultContacts = { "1", userId, username, userName, userLevelString, userPhoto };
                        reader.apiClient.insertCredential(defaultContacts);

                        // save user session
                        HashMap<String, String> user = new HashMap<>();
                        user.put("nama", userName);
                        user.put("token", userToken);
                        user.put("id_user", userId);
                        user.put("username", username);
                        user.put("level", userLevelString);
                        user.put("url_foto", userPhoto);
                        reader.apiClient.saveUserSession(user);

                        // The session is saved first, so the detail request runs with the new user
                        // already stored.
                        reader.requestContentDetail();
                    } else {
                        // A non-200 reply shows the SSO token error and closes the screen.
                        Toast.makeText(reader.context, reader.getString(R.string.error_sso_token), Toast.LENGTH_SHORT).show();
                        reader.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reader.finish();
                }
                break;
            // On success, any mode other than 0 and 2 closes the screen.
            default:
                reader.finish();
                break;
        }
    }
}
