/*
 * Handles server replies for a DetailBook screen and its pull-to-refresh gesture, with the
 * constructor's int choosing how a reply is read. Type 0 treats the reply as book details: it
 * fills the screen's fields and views, loads related books, then chains a rate-check request. Any
 * other type treats it as a borrow result: it checks the returned file names against the app's
 * files directory, starts cover and book-file downloads when they are missing, inserts a row into
 * the local borrow table and broadcasts a shelf refresh. Failure callbacks are handled the same
 * way for every type, as an authentication error followed by a logout broadcast.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.DetailBook;
import id.weldelin.kbk3545a86.utilities.CoverDownloader;
import id.weldelin.kbk3545a86.utilities.KBADownloader;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.library.JsonResponseListener;
import app.library.LibraryDatabase;
import app.library.RoundedCornerTransform;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.text.HtmlCompat;
import app.util.RequestBuilder;

public final class DetailBookListener implements JsonResponseListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 0 selects the book-detail handling in onSuccess2; any other value selects the borrow-result
     * handling.
     */
    public final int type;
    public final DetailBook detailBook;

    public DetailBookListener(DetailBook detailBook, int i) {
        this.type = i;
        this.detailBook = detailBook;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator is appended so that a sibling such as /data/files2/x does not pass for base
     * /data/files, and a name like "../x" canonicalises to /data/x and returns false.
     */
    private static boolean isInsideDir(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Both branches show the same authentication error snackbar and send BROADCAST_LOGOUT, so the
     * type makes no difference here.
     */
    @Override
    public final void onFailure2(JSONObject jSONObject) {
        switch (this.type) {
            case 0:
                DetailBook tmp = this.detailBook;
                Snackbar.make(tmp.swipeRefresh, tmp.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(tmp.activity));
                break;
            default:
                DetailBook tmp2 = this.detailBook;
                Snackbar.make(tmp2.swipeRefresh, tmp2.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(tmp2.activity));
                break;
        }
    }

    /**
     * Hides the swipe spinner at once and leaves reloading to loadDetail on the owning screen.
     */
    @Override
    public final void onRefresh() {
        DetailBook tmp = this.detailBook;
        tmp.swipeRefresh.setRefreshing(false);
        tmp.loadDetail();
    }

    @Override
    public final void onSuccess2(JSONObject jSONObject) {
        DetailBook b = this.detailBook;
        switch (this.type) {
            // Book details: only code 200 fills the screen; any other code shows the server's msg
            // in the warning layout.
            case 0:
                try {
                    if (jSONObject.getInt("code") == 200) {
                        // These assignments happen before the remaining keys are read, so if a
                        // later key is missing, the JSONException lands in the catch, which only
                        // logs it and leaves the screen partly filled.
                        b.btnRead.setEnabled(true);
                        b.bookData = jSONObject.getJSONObject("data");
                        b.publisherId = b.bookData.getString("id_penerbit");
                        b.publisherName = b.bookData.getString("penerbit");
                        b.progressLayout.setVisibility(View.GONE);
                        b.swipeRefresh.setVisibility(View.VISIBLE);
                        b.title = jSONObject.getJSONObject("data").getString("judul");
                        b.author = jSONObject.getJSONObject("data").getString("penulis");
                        String publisher = jSONObject.getJSONObject("data").getString("penerbit");
                        String cover = jSONObject.getJSONObject("data").getString("cover_file");
                        // The values read here and for user_rate are discarded, but getString and
                        // getInt still throw when the key is absent, so both keys must be present
                        // for the rest of the branch to run.
                        jSONObject.getJSONObject("data").getString("isbn");
                        String rate = jSONObject.getJSONObject("data").getString("nilai_rate");
                        String stock = jSONObject.getJSONObject("data").getString("stok") + " / " + jSONObject.getJSONObject("data").getString("qty");
                        String page = jSONObject.getJSONObject("data").getString("halaman_total") + " " + b.getString(R.string.pages);
                        String synopsis = jSONObject.getJSONObject("data").getString("sinopsis");
                        jSONObject.getJSONObject("data").getInt("user_rate");
                        // The cover is fitted and center-cropped into the ImageView, shows the
                        // placeholder while loading, and passes through
                        // RoundedCornerTransform(32); the null callback means no notice on success
                        // or error.
                        RequestCreator coverRequest = b.api.createPicasso().load(cover);
                        coverRequest.fit();
                        coverRequest.centerCrop();
                        coverRequest.placeholder(R.drawable.ic_image_placeholder);
                        coverRequest.transform(new RoundedCornerTransform(32));
                        coverRequest.into(b.cover, null);
                        b.bookTitle.setText(b.title);
                        b.bookAuthor.setText(b.author);
                        b.bookPublisher.setText(publisher);
                        b.bookStock.setText(stock);
                        b.bookRate.setText(rate);
                        b.bookPage.setText(page);
                        // The synopsis is HTML and is rendered with mode 0, the legacy mode, into
                        // styled text.
                        b.bookSynopsis.setText(HtmlCompat.fromHtml(synopsis, 0));
                        // related_book and donatur are both required; a missing array throws
                        // before the publisher click listener and the rate check are set up.
                        JSONArray related_book = jSONObject.getJSONArray("related_book");
                        b.parts = jSONObject.getJSONArray("donatur");
                        // With an empty related_book array, bookItems and the adapter are not
                        // touched here.
                        if (related_book.length() > 0) {
                            LibraryDatabase.jsonArrayToList(b.bookItems, related_book);
                            b.bookAdapter.notifyDataSetChanged();
                        }
                        b.bookPublisher.setOnClickListener(b.extraListener);
                        // The rate check is sent only after the details succeed; its reply goes to
                        // DetailBookCallback2 with type 1, not back to this listener.
                        String rateUrl = "https://library.example/api/wl/cekRate/" + b.contentId;
                        DetailBookCallback2 listener = new DetailBookCallback2(b, 1);
                        b.api.getRequest(rateUrl, listener, null);
                    } else {
                        b.progressLayout.setVisibility(View.GONE);
                        b.warningText.setText(jSONObject.getString("msg"));
                        b.warningLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[LIBRARY]");
                }
                break;
            // Borrow result: the early returns on a non-200 code or a parsing failure skip all
            // file, database and broadcast work.
            default: {
                String image_url;
                try {
                    if (jSONObject.getInt("code") != 200) {
                        b.progressLayout.setVisibility(View.GONE);
                        b.warningLayout.setVisibility(View.VISIBLE);
                        b.warningText.setText(jSONObject.getString("msg"));
                        return;
                    }
                    b.progressLayout.setVisibility(View.GONE);
                    b.successLayout.setVisibility(View.VISIBLE);
                    b.successText.setText(b.getString(R.string.borrow_success));
                    // cover serves both as the download URL and, through its last path segment, as
                    // the local file name.
                    image_url = jSONObject.getJSONObject("data").getString("cover");
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[LIBRARY]");
                    return;
                }
                Context cntx = b.activity;
                try {
                    // Takes everything after the last slash, for example .../img/book12.jpg gives
                    // book12.jpg; a URL with no slash yields the whole string, because lastIndexOf
                    // returns -1.
                    String name_image = image_url.substring(image_url.lastIndexOf("/") + 1);
                    File cover_file = new File(cntx.getFilesDir(), name_image);
                    File kba_file = new File(cntx.getFilesDir(), jSONObject.getJSONObject("data").getString("filename"));
                    // If either name would resolve outside getFilesDir(), the IOException goes to
                    // the outer catch, which logs it, so no download, insert or shelf broadcast
                    // happens.
                    if (!isInsideDir(cntx.getFilesDir(), cover_file) || !isInsideDir(cntx.getFilesDir(), kba_file)) {
                        throw new IOException("Invalid file name");
                    }
                    // The order must match the column list of the INSERT below. The stored cover
                    // is the local file path, not the URL, and the user falls back to "-" when
                    // USERNAME is unset.
                    String[] queryargs = new String[]{jSONObject.getJSONObject("data").getString("id_pinjam"),
                            jSONObject.getJSONObject("data").getString("id"),
                            jSONObject.getJSONObject("data").getString("judul_buku"),
                            cover_file.toString(),
                            jSONObject.getJSONObject("data").getString("nama_penulis"),
                            jSONObject.getJSONObject("data").getString("nama_penerbit"),
                            jSONObject.getJSONObject("data").getString("filename"),
                            jSONObject.getJSONObject("data").getString("tgl_balik"),
                            b.api.prefs.getString("USERNAME", "-")};
                    //simpan cover dan kba file
                    if (!cover_file.exists()) {
                        Intent coverIntent = new Intent(cntx, CoverDownloader.class);
                        coverIntent.putExtra("coverURL", jSONObject.getJSONObject("data").getString("cover"));
                        coverIntent.putExtra("coverFile", cover_file.toString());
                        b.startService(coverIntent);
                    }
                    if (!kba_file.exists()) {
                        Intent kbaIntent = new Intent(cntx, KBADownloader.class);
                        kbaIntent.putExtra("filename", jSONObject.getJSONObject("data").getString("filename"));
                        kbaIntent.putExtra("id_konten", jSONObject.getJSONObject("data").getString("id"));
                        b.startService(kbaIntent);
                    }
                    //simpan data buku pada database lokal
                    SQLiteOpenHelper helper = b.api;
                    try {
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        writableDatabase.execSQL("INSERT INTO borrow(id_pinjam, id_konten, title, cover, author, publisher, filename, returningDate, id_user) VALUES(?,?,?,?,?,?,?,?,?)",
                                queryargs);
                        writableDatabase.close();
                    } catch (Exception e) {
                        helper.close();
                        Log.e("[LIBRARY]", String.valueOf(e.getMessage()));
                        e.printStackTrace();
                    }
                    // SUB_ACCESS picks which shelf gets the refresh: BROADCAST_SUB_SHELF when it
                    // is true, BROADCAST_SHELF when it is false or unset.
                    if (!b.api.prefs.getBoolean("SUB_ACCESS", false)) {
                        LocalBroadcastManager.getInstance(cntx).sendBroadcast(new Intent("BROADCAST_SHELF"));
                    } else {
                        LocalBroadcastManager.getInstance(cntx).sendBroadcast(new Intent("BROADCAST_SUB_SHELF"));
                    }
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[LIBRARY]");
                }
                break;
            }
        }
    }
}
