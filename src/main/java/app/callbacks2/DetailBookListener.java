package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.RequestCreator;

import id.weldelin.app.R;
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
import broadcast.LocalBroadcastManagerHelper;
import refresh.RefreshListener;
import text.HtmlCompat;
import util.RequestBuilder;

public final class DetailBookListener implements JsonResponseListener, RefreshListener {
    public final int type;
    public final DetailBook detailBook;

    public DetailBookListener(DetailBook detailBook, int i) {
        this.type = i;
        this.detailBook = detailBook;
    }

    private static boolean isInsideDir(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Override
    public final void onFailure2(JSONObject jSONObject) {
        switch (this.type) {
            case 0:
                DetailBook tmp = this.detailBook;
                Snackbar.make(tmp.swipeRefresh, tmp.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.broadcast("BROADCAST_LOGOUT", LocalBroadcastManagerHelper.getInstance(tmp.context));
                break;
            default:
                DetailBook tmp2 = this.detailBook;
                Snackbar.make(tmp2.swipeRefresh, tmp2.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.broadcast("BROADCAST_LOGOUT", LocalBroadcastManagerHelper.getInstance(tmp2.context));
                break;
        }
    }

    @Override
    public final void onRefresh() {
        DetailBook tmp = this.detailBook;
        tmp.swipeRefresh.setRefreshing(false);
        tmp.loadData();
    }

    @Override
    public final void onSuccess2(JSONObject jSONObject) {
        DetailBook b = this.detailBook;
        switch (this.type) {
            case 0:
                try {
                    if (jSONObject.getInt("code") == 200) {
                        b.actionButton.setEnabled(true);
                        b.bookData = jSONObject.getJSONObject("data");
                        b.publisherId = b.bookData.getString("id_penerbit");
                        b.publisherName = b.bookData.getString("penerbit");
                        b.progressView.setVisibility(View.GONE);
                        b.swipeRefresh.setVisibility(View.VISIBLE);
                        b.title = jSONObject.getJSONObject("data").getString("judul");
                        b.author = jSONObject.getJSONObject("data").getString("penulis");
                        String publisher = jSONObject.getJSONObject("data").getString("penerbit");
                        String cover = jSONObject.getJSONObject("data").getString("cover_file");
                        jSONObject.getJSONObject("data").getString("isbn");
                        String rate = jSONObject.getJSONObject("data").getString("nilai_rate");
                        String stock = jSONObject.getJSONObject("data").getString("stok") + " / " + jSONObject.getJSONObject("data").getString("qty");
                        String page = jSONObject.getJSONObject("data").getString("halaman_total") + " " + b.getString(R.string.pages);
                        String synopsis = jSONObject.getJSONObject("data").getString("sinopsis");
                        jSONObject.getJSONObject("data").getInt("user_rate");
                        RequestCreator requestBuilder2 = b.library.getPicasso().load(cover);
                        requestBuilder2.c = true;
                        requestBuilder2.a();
                        requestBuilder2.f(R.drawable.ic_image_placeholder);
                        requestBuilder2.transform(new RoundedCornerTransform(32));
                        requestBuilder2.into(b.coverImage, null);
                        b.titleText.setText(b.title);
                        b.authorText.setText(b.author);
                        b.publisherText.setText(publisher);
                        b.stockText.setText(stock);
                        b.rateText.setText(rate);
                        b.pagesText.setText(page);
                        b.synopsisText.setText(HtmlCompat.fromHtml(synopsis, 0));
                        JSONArray related_book = jSONObject.getJSONArray("related_book");
                        b.donors = jSONObject.getJSONArray("donatur");
                        if (related_book.length() > 0) {
                            LibraryDatabase.jsonArrayToList(b.relatedBooks, related_book);
                            b.relatedAdapter.notifyDataSetChanged();
                        }
                        b.publisherText.setOnClickListener(b.publisherClickListener);
                        String tmp1 = "https://library.example/api/wl/cekRate/" + b.bookId;
                        DetailBookCallback2 listener = new DetailBookCallback2(b, 1);
                        b.library.getRequest(tmp1, listener, null);
                    } else {
                        b.progressView.setVisibility(View.GONE);
                        b.errorText.setText(jSONObject.getString("msg"));
                        b.errorView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[LIBRARY]");
                }
                break;
            default: {
                String image_url;
                try {
                    if (jSONObject.getInt("code") != 200) {
                        b.progressView.setVisibility(View.GONE);
                        b.errorView.setVisibility(View.VISIBLE);
                        b.errorText.setText(jSONObject.getString("msg"));
                        return;
                    }
                    b.progressView.setVisibility(View.GONE);
                    b.successView.setVisibility(View.VISIBLE);
                    b.successText.setText(b.getString(R.string.borrow_success));
                    image_url = jSONObject.getJSONObject("data").getString("cover");
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[LIBRARY]");
                    return;
                }
                Context cntx = b.context;
                try {
                    String name_image = image_url.substring(image_url.lastIndexOf("/") + 1);
                    File cover_file = new File(cntx.getFilesDir(), name_image);
                    File kba_file = new File(cntx.getFilesDir(), jSONObject.getJSONObject("data").getString("filename"));
                    if (!isInsideDir(cntx.getFilesDir(), cover_file) || !isInsideDir(cntx.getFilesDir(), kba_file)) {
                        throw new IOException("Invalid file name");
                    }
                    String[] queryargs = new String[]{jSONObject.getJSONObject("data").getString("id_pinjam"),
                            jSONObject.getJSONObject("data").getString("id"),
                            jSONObject.getJSONObject("data").getString("judul_buku"),
                            cover_file.toString(),
                            jSONObject.getJSONObject("data").getString("nama_penulis"),
                            jSONObject.getJSONObject("data").getString("nama_penerbit"),
                            jSONObject.getJSONObject("data").getString("filename"),
                            jSONObject.getJSONObject("data").getString("tgl_balik"),
                            b.library.prefs.getString("USERNAME", "-")};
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
                    SQLiteOpenHelper helper = b.library;
                    try {
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        writableDatabase.execSQL("INSERT INTO borrow(id_pinjam, id_konten, title, cover, author, publisher, filename, returningDate, id_user) VALUES(?,?,?,?,?,?,?,?,?)",
                                queryargs);
                        writableDatabase.close();
                    } catch (Exception e) {
                        Log.e("[LIBRARY]", e.getMessage());
                        e.printStackTrace();
                    }
                    if (!b.library.prefs.getBoolean("SUB_ACCESS", false)) {
                        LocalBroadcastManagerHelper.getInstance(cntx).sendBroadcast(new Intent("BROADCAST_SHELF"));
                    } else {
                        LocalBroadcastManagerHelper.getInstance(cntx).sendBroadcast(new Intent("BROADCAST_SUB_SHELF"));
                    }
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[LIBRARY]");
                }
                break;
            }
        }
    }
}
