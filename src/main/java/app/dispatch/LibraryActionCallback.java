/*
 * One class stands for several library jobs. It implements four listener interfaces, and each
 * entry point switches on kind, so a kind reached through an entry point it does not use does
 * nothing. Kind 24 keeps state between calls: onItemClick stores the loan id and passes this
 * object as the request's listener, and onSuccess2 reads that id back when the answer arrives. A
 * failed answer for kinds 21, 24 and 27 shows the authentication error and broadcasts a logout.
 */
package app.dispatch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks.AccountMenuClickListener;
import app.callbacks.BookItemCallback;
import app.callbacks.BookShelfFragment;
import app.callbacks.CatalogueFragment;
import app.callbacks.DeleteAccountCallback;
import app.callbacks.HomeFragment;
import app.callbacks.ProfileFragment;
import app.callbacks.ResponseHandler3;
import app.dialog.DialogCallback;
import app.dialog.ProgressDialogBuilder;
import app.donation.adapter.HomeAdapter;
import app.donation.adapter.LibraryListAdapter;
import app.library.JsonResponseListener;
import app.library.LibraryDatabase;
import app.library.ParamsInterceptor;
import app.library.SpacingDecoration;
import app.util.RequestBuilder;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.SubMain;

/**
 * Answers and confirmations of library actions; {@code kind} selects the job, {@code owner} the screen or adapter it acts on.
 * 21 answer of directLogin (owner LibraryListAdapter): switches to the partner library's session and opens SubMain,
 * 24 "Return" on a borrowed book (owner BookShelfFragment; BookItemCallback): POST returnPinjam, then reload the shelf,
 * 25 pull-to-refresh of the donation catalogue (owner CatalogueFragment),
 * 27 answer of initialData for the home tab (owner HomeFragment): builds the home's sections,
 * 28 / 29 the profile's delete-account / logout confirmations (owner AccountMenuClickListener; DialogCallback).
 */
public final class LibraryActionCallback implements JsonResponseListener, BookItemCallback, SwipeRefreshLayout.OnRefreshListener, DialogCallback {
    public final int kind;
    public final Object owner;
    // kind 24: the loan being returned
    public String loanId;

    public LibraryActionCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        switch (kind) {
            case 25: {
                CatalogueFragment fragment = (CatalogueFragment) owner;
                // The spinner stops at once, and the catalogue's paging counters and items are
                // reset before fetchCatalogue runs, so the fetch starts again from page 1 into an
                // empty list.
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.page = 1;
                fragment.loadedCount = 0;
                fragment.totalCount = 0;
                fragment.items.clear();
                fragment.bookAdapter.notifyDataSetChanged();
                fragment.fetchCatalogue();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onItemClick(int position) {
        switch (kind) {
            case 24: {
                BookShelfFragment fragment = (BookShelfFragment) owner;
                // The id is kept in a field because this same object receives the returnPinjam
                // answer. A second tap before the answer arrives replaces it.
                loanId = fragment.books.get(position).get("id_pinjam");
                AlertDialog dialog = new ProgressDialogBuilder(fragment.context).setMessage(fragment.context.getString(R.string.returning_book)).create();
                dialog.show();
                FormBody body = new FormBody.Builder().add("id_pinjam", loanId).build();
                fragment.userManager.postRequest("https://ebook-api.example/api/wl/returnPinjam", body, this, dialog);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onAccept() {
        // Every kind casts owner to AccountMenuClickListener here, so only the account-menu kinds
        // may be used as a DialogCallback.
        ProfileFragment fragment = ((AccountMenuClickListener) owner).fragment;
        switch (kind) {
            case 28: {
                if (fragment.googleClient != null) {
                    // Revoking Google access runs separately, and its result goes to a handler of
                    // kind 28. The deleteAkun request below is sent without waiting for it.
                    fragment.googleClient.revokeAccess().addOnCompleteListener(new ResponseHandler3(28, this));
                }
                AlertDialog dialog = new ProgressDialogBuilder(fragment.context).setMessage(fragment.getString(R.string.please_wait)).create();
                dialog.show();
                FormBody body = new FormBody.Builder().add("id", fragment.session.getUserId()).build();
                fragment.session.postRequest("https://library.example/api/wl/deleteAkun", body, new DeleteAccountCallback(fragment), dialog);
                break;
            }
            default:
                // Every kind other than 28, including logout (29), signs out of Google if there is
                // a client and then logs out.
                if (fragment.googleClient != null) fragment.googleClient.signOut();
                ProfileFragment.logout(fragment);
                break;
        }
    }

    @Override
    public final void onReject() {
    }

    @Override
    public final void onSuccess2(JSONObject response) {
        switch (kind) {
            case 21:
                openPartnerLibrary(response);
                break;
            case 24:
                onBookReturned(response);
                break;
            case 27:
                showHome(response);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFailure2(JSONObject response) {
        switch (kind) {
            case 21: {
                LibraryListAdapter adapter = (LibraryListAdapter) owner;
                Toast.makeText(adapter.context, adapter.context.getString(R.string.error_authentication), Toast.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(adapter.context));
                break;
            }
            case 24: {
                BookShelfFragment fragment = (BookShelfFragment) owner;
                Snackbar.make(fragment.refreshLayout, fragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
                break;
            }
            case 27: {
                HomeFragment fragment = (HomeFragment) owner;
                // The loading flag is cleared here as well as in showHome, so a failure does not
                // leave the home tab marked as loading.
                fragment.loading = false;
                Snackbar.make(fragment.refreshLayout, fragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
                break;
            }
            default:
                break;
        }
    }

    // directLogin: data{id_mitra, kode_versi, max_konten, max_hari, username, id_user, token, level} become the headers
    // of every request (ParamsInterceptor) until SubMain is left.
    private void openPartnerLibrary(JSONObject response) {
        LibraryListAdapter adapter = (LibraryListAdapter) owner;
        try {
            if (response.getInt("code") == 200) {
                JSONObject data = response.getJSONObject("data");
                HashMap<String, String> params = new HashMap<>();
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Each value is stored through toString, so numbers become their digits and
                    // nested objects become JSON text.
                    params.put(key, data.get(key).toString());
                }
                LibraryDatabase session = adapter.helper;
                // The session's shared HTTP client is replaced, so every later request through
                // this session carries these headers and uses 120-second connect, write and read
                // timeouts.
                session.httpClient = new OkHttpClient.Builder()
                        .addInterceptor(new ParamsInterceptor(session, params))
                        .connectTimeout(120L, TimeUnit.SECONDS)
                        .writeTimeout(120L, TimeUnit.SECONDS)
                        .readTimeout(120L, TimeUnit.SECONDS)
                        .build();
                SharedPreferences.Editor editor = session.editor;
                // SUB_ACCESS is set to true in preferences before SubMain starts.
                editor.putBoolean("SUB_ACCESS", true);
                editor.apply();
                adapter.context.startActivity(new Intent(adapter.context, SubMain.class));
            } else {
                Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            RequestBuilder.logError(e, "[WELDELIN]");
        }
    }

    // returnPinjam: the loan leaves the device (row of the borrow table and its file), then the shelf reloads.
    private void onBookReturned(JSONObject response) {
        BookShelfFragment fragment = (BookShelfFragment) owner;
        try {
            if (response.getInt("code") == 200) {
                LibraryDatabase db = fragment.userManager;
                // Every borrow row for the loan is checked. A file named in a row is deleted from
                // the app's files directory, rows with a null filename are skipped, and the result
                // of the delete is not checked.
                try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT filename FROM borrow WHERE id_pinjam=?", new String[]{loanId})) {
                    while (cursor.moveToNext()) {
                        String filename = cursor.getString(0);
                        if (filename != null) new File(fragment.context.getFilesDir(), filename).delete();
                    }
                }
                // The rows are deleted only after their filenames have been read, because the file
                // names come from these rows.
                db.getWritableDatabase().execSQL("DELETE FROM borrow WHERE id_pinjam=?", new Object[]{loanId});
                // The shelf goes back to page 1 with an empty list before loadShelf, so the
                // returned book is no longer shown.
                fragment.page = 1;
                fragment.books.clear();
                fragment.bookAdapter.notifyDataSetChanged();
                fragment.loadShelf();
            } else {
                Snackbar.make(fragment.refreshLayout, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            RequestBuilder.logError(e, "[WELDELIN]");
        }
    }

    // initialData: the same blocks as a partner library's home (banner, top_reader, menu, recommended, homepage),
    // plus the donors of donasiBeranda (type 6), the partner libraries "mitra" (type 7) and the partner apps
    // "aplikasi_integrasi" (type 8).
    private void showHome(JSONObject response) {
        HomeFragment fragment = (HomeFragment) owner;
        // The flag is cleared before the try, so a parse error cannot leave the tab stuck in
        // loading.
        fragment.loading = false;
        try {
            fragment.progressLayout.setVisibility(View.GONE);
            if (response.getInt("code") == 200) {
                fragment.warningLayout.setVisibility(View.GONE);
                fragment.refreshLayout.setVisibility(View.VISIBLE);
                JSONArray rows = new JSONArray();
                addBlock(rows, response, "banner", 1);
                // The donor row is added only when hasItems is set and donationList holds items;
                // its total is the list's length.
                if (fragment.hasItems && fragment.donationList != null && fragment.donationList.length() > 0) {
                    rows.put(new JSONObject().put("type", 6).put("total", fragment.donationList.length()).put("data", fragment.donationList));
                }
                addBlock(rows, response, "top_reader", 3);
                if (response.has("menu")) {
                    JSONObject menu = response.getJSONObject("menu");
                    // The whole menu object is stored as the client's settings before the
                    // categories are picked from it.
                    fragment.apiClient.settings = menu;
                    JSONArray departments = menu.getJSONArray("data_departemen");
                    if (departments.length() > 0) {
                        // Only the first department's categories are used.
                        JSONArray categories = departments.getJSONObject(0).getJSONArray("data_kategori");
                        if (categories.length() > 0) {
                            // up to twelve categories picked at random, then an "all categories" entry
                            List<Integer> order = new ArrayList<>();
                            for (int i = 0; i < categories.length(); i++) order.add(i);
                            Collections.shuffle(order);
                            JSONArray picked = new JSONArray();
                            // For example, 20 categories give 12 random ones plus the "all" entry,
                            // 13 in total. With 5 categories, all 5 appear in a random order
                            // followed by "all", 6 in total.
                            for (int i = 0; i < Math.min(12, order.size()); i++) picked.put(categories.getJSONObject(order.get(i)));
                            // The "all categories" entry carries the whole menu as its data.
                            picked.put(new JSONObject().put("nama_kategori", fragment.getString(R.string.all_category)).put("data", menu));
                            rows.put(new JSONObject().put("type", 5).put("data", picked));
                        }
                    }
                }
                // The rows come in a fixed order: banner, donors, top_reader, categories, mitra,
                // partner apps, recommended, then the homepage sections.
                addBlock(rows, response, "mitra", 7);
                addBlock(rows, response, "aplikasi_integrasi", 8);
                addBlock(rows, response, "recommended", 4);
                if (response.has("homepage")) {
                    JSONObject homepage = response.getJSONObject("homepage");
                    if (homepage.getInt("total") > 0) {
                        JSONArray sections = homepage.getJSONArray("data");
                        // Each homepage section becomes its own row of type 2, and the type is
                        // written into the answer's own object.
                        for (int i = 0; i < sections.length(); i++) rows.put(sections.getJSONObject(i).put("type", 2));
                    }
                }
                fragment.items.clear();
                // The list is cleared and refilled in place, so an adapter that already exists
                // sees the new rows after notifyDataSetChanged.
                LibraryDatabase.jsonArrayToList(fragment.items, rows);
                // The adapter and the spacing decoration are set up only once. Adding the
                // decoration again on every reload would stack the spacing.
                if (fragment.adapter == null) {
                    fragment.adapter = new HomeAdapter(fragment.context, fragment.items);
                    fragment.recyclerView.setAdapter(fragment.adapter);
                    fragment.recyclerView.addItemDecoration(new SpacingDecoration(4));
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                fragment.refreshLayout.setVisibility(View.GONE);
                fragment.warningLayout.setVisibility(View.VISIBLE);
                // Any code other than 200 hides the list and shows the server's msg in the warning
                // area.
                fragment.warningText.setText(response.getString("msg"));
            }
        } catch (Exception e) {
            RequestBuilder.logError(e, "[WELDELIN]");
        }
    }

    // A block {total, data[]} of the answer becomes one row of the given type when it has items.
    private static void addBlock(JSONArray rows, JSONObject response, String key, int type) throws Exception {
        if (!response.has(key)) return;
        JSONObject block = response.getJSONObject(key);
        // The count is total when present, otherwise the length of data, otherwise 0. For example,
        // {"data":[a,b]} counts 2 and is added, while {"total":0,"data":[a]} counts 0 and is
        // skipped.
        if (block.optInt("total", block.optJSONArray("data") == null ? 0 : block.getJSONArray("data").length()) > 0) {
            // The type is written into the answer's own block, which then becomes the row.
            rows.put(block.put("type", type));
        }
    }
}
