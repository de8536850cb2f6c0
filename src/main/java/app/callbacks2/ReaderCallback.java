/*
 * Receives the reader screen's server replies, its document download and its note-annotation
 * events. As a JSON listener, kind selects the request: 0 starts a reading session, 3 follows a
 * book return, 4 chooses between saving annotations and returning the book, and other kinds fill
 * reader.listItems. As an OkHttp callback it reads the download on the network thread and passes
 * the bytes or an error kind to tasks run with runOnUiThread, because views may only be touched on
 * the UI thread. Every JSON failure reply shows an authentication error and broadcasts logout.
 */
package app.callbacks2;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.epapyrus.plugpdf.core.annotation.AnnotNote;
import com.epapyrus.plugpdf.core.annotation.AnnotToolEventListener;
import com.epapyrus.plugpdf.core.annotation.tool.BaseAnnotTool;
import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.RequestBuilder;
import app.dialog.CustomDialog;
import app.library.JsonResponseListener;
import app.library.LibraryDatabase;
import tasks.DocumentOpenTask;

public final class ReaderCallback implements JsonResponseListener, okhttp3.Callback, AnnotToolEventListener {

    public final Reader reader;
    public final int kind;

    public ReaderCallback(Reader reader, int kind) {
        this.kind = kind;
        this.reader = reader;
    }

    @Override
    public void onFailure2(JSONObject response) {
        switch (kind) {
            // Kind 0 sends the logout broadcast directly rather than through RequestBuilder, and
            // also shows an AUTH ERROR toast.
            case 0:

        Snackbar.make(reader.mainContainer, reader.getString(R.string.error_authentication),
                Snackbar.LENGTH_SHORT).show();
        LocalBroadcastManager.getInstance(reader.context)
                .sendBroadcast(new Intent("BROADCAST_LOGOUT"));
        Toast.makeText(reader.context, "AUTH ERROR", Toast.LENGTH_SHORT).show();

                return;

            case 3:

        Snackbar.make(reader.mainContainer, reader.getString(R.string.error_authentication),
                Snackbar.LENGTH_SHORT).show();
        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(reader.context));
                return;

            case 4:

        Snackbar.make(reader.mainContainer, reader.getString(R.string.error_authentication),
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
            case 0:

                try {
                    // Kind 0: a 200 marks the book to be returned and copies the session settings;
                    // any missing key throws, and the catch shows the warning layout.
                    if (response.getInt("code") == 200) {
                        reader.shouldReturnBook = true;
                        reader.readId = response.getString("id_baca");
                        // read but not kept
                        response.getInt("copyTextInfo");
                        reader.copyCitation = response.getInt("copyDaftarPustaka");
                        reader.readAloud = response.getInt("bacakan");
                        reader.language = response.getString("bahasa");
                        reader.remainingCount = response.getInt("page_index");
                        reader.annotationFlag = response.getString("nama_anotasi");
                        reader.annotationFileName = response.getString("file_anotasi");
                        // Any annotation name other than the literal 0 counts as having
                        // annotations.
                        reader.hasAnnotations = !reader.annotationFlag.equals("0");
                        // Only a readAloud of exactly 1 creates the TextToSpeech engine with a
                        // listener given the reader, and then loads the cover.
                        if (reader.readAloud == 1) {
                            reader.tts = new TextToSpeech(reader.context, new ReaderTtsInitListener(reader));
                            reader.loadCoverAndShowTts();
                        }
                        // Both branches replace the progress layout with the progress bar reset to
                        // 0; with annotations the local file is deleted and downloadAnnotationFile
                        // runs, otherwise requestReadToken runs at once.
                        if (reader.hasAnnotations) {
                            reader.progressLayout.setVisibility(View.GONE);
                            reader.progressContainer.setVisibility(View.VISIBLE);
                            reader.progressBar.setProgress(0);
                            reader.localAnnotationFile = new File(reader.context.getFilesDir(), "/".concat(reader.annotationFlag));
                            if (reader.localAnnotationFile.exists()) {
                                reader.localAnnotationFile.delete();
                            }
                            reader.downloadAnnotationFile();
                        } else {
                            reader.progressLayout.setVisibility(View.GONE);
                            reader.progressContainer.setVisibility(View.VISIBLE);
                            reader.progressBar.setProgress(0);
                            reader.requestReadToken();
                        }
                    } else {
                        // A non-200 reply shows msg in the warning layout; the catch below shows
                        // the same layout but leaves warningText unchanged.
                        reader.progressLayout.setVisibility(View.GONE);
                        reader.warningLayout.setVisibility(View.VISIBLE);
                        reader.warningText.setText(response.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("[LIBRARY]", String.valueOf(e.getMessage()));
                    Toast.makeText(reader.context, "ERROR #765", Toast.LENGTH_SHORT).show();
                    reader.progressLayout.setVisibility(View.GONE);
                    reader.warningLayout.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }

                return;

            case 3:

                // Kind 3 ignores the reply content and closes the reader.
                try {
                    reader.finish();
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[LIBRARY]");
                }

                return;

            case 4:

                // Kind 4: a 200 calls saveAnnotations; any other code, a missing code or an
                // exception calls returnBook, so at least one of the two runs.
                try {
                    if (response.getInt("code") == 200) {
                        Reader.saveAnnotations(reader);
                    } else {
                        Reader.returnBook(reader);
                    }
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[LIBRARY]");
                    Reader.returnBook(reader);
                }

                return;

            default:

                try {
                    // Default kind: a total above 0 loads data into listItems and refreshes
                    // listAdapter, a total of 0 leaves the list unchanged, and a non-200 reply
                    // shows msg in a snackbar.
                    if (response.getInt("code") == 200) {
                        if (response.getInt("total") > 0) {
                            JSONArray array = response.getJSONArray("data");
                            LibraryDatabase.jsonArrayToList(reader.listItems, array);
                            reader.listAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Snackbar.make(reader.mainContainer, response.getString("msg"),
                                Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[LIBRARY]");
                }

                return;
        }
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
        reader.runOnUiThread(new ReaderErrorTask(this, 1));
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        // try-with-resources closes the response on both the success and the error paths.
        try (response) {
            if (response.isSuccessful()) {
                // The whole body is read into memory off the UI thread, and only the finished byte
                // array reaches DocumentOpenTask.
                byte[] bitmap = response.body().bytes();
                reader.runOnUiThread(new DocumentOpenTask(this, bitmap));
            } else {
                // An unsuccessful HTTP status uses error kind 0, separate from the kind 1 used for
                // transport and read errors.
                reader.runOnUiThread(new ReaderErrorTask(this, 0));
            }
        } catch (Exception e) {
            reader.runOnUiThread(new ReaderErrorTask(this, 1));
            e.printStackTrace();
        }
    }

    @Override
    public boolean onShowContentsBox(AnnotNote annotNote) {
        // Tapping a note opens a CustomDialog with its title and contents; the holder receives
        // this callback, the note's object id and the note.
        int selected = annotNote.getObjID();
        CustomDialog customDialog = new CustomDialog(reader.context, annotNote.getTitle(),
                annotNote.getContents(), new AnnotatedNoteHolder(this, selected, annotNote));
        customDialog.create().show();
        return true;
    }

    @Override
    public void onTouchBegin(int pageIdx, int annotIdx, BaseAnnotTool baseAnnotTool) {

    }

    @Override
    public void onTouchMove(int pageIdx, int annotIdx, BaseAnnotTool baseAnnotTool) {

    }

    @Override
    public void onTouchEnd(int pageIdx, int annotIdx, BaseAnnotTool baseAnnotTool) {

    }
}
