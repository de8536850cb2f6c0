/*
 * Routes callbacks from JSON API replies, swipe-to-refresh, HTTP downloads, payment results,
 * activity results and task completion to one screen or helper object. The kind code picks that
 * object's role, and target holds the object. Each callback casts target to the type its kind
 * expects and changes that object's views, lists and counters directly, so those views must
 * already be bound when a reply arrives. Successful JSON replies go by kind to a branch or a
 * helper method. Failed JSON replies mostly show an authentication error and broadcast a logout.
 * Download responses are written to a file on success and then closed.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.snackbar.Snackbar;
import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;

import app.callbacks2.BookRequestClickListener;
import app.callbacks2.FirebaseTokenUpdater;
import app.callbacks2.PartnerAddListener;
import app.callbacks2.ReadTimer;
import app.dialog.ConfirmDialog;
import app.dialog.RetryClickListener;
import app.dispatch.DialogAction;
import app.dispatch.LibraryActionCallback;
import app.donation.adapter.FriendActionCallback;
import app.donation.adapter.HomeAdapter;
import app.library.JsonResponseListener;
import app.library.RoundedCornerTransform;
import app.library.SpacingDecoration;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.AccountDetails;
import id.weldelin.kbk3545a86.main.BookRequest;
import id.weldelin.kbk3545a86.main.DonationCart;
import id.weldelin.kbk3545a86.main.PublisherContent;
import id.weldelin.kbk3545a86.main.Reader;
import id.weldelin.kbk3545a86.main.ReadingPartner;
import id.weldelin.kbk3545a86.main.ReviewPage;
import id.weldelin.kbk3545a86.main.SignUpEx;
import id.weldelin.kbk3545a86.main.SubBookshelf;
import id.weldelin.kbk3545a86.main.SubMain;
import id.weldelin.kbk3545a86.main.TransactionDetail;
import id.weldelin.kbk3545a86.main.TransactionStatus;
import id.weldelin.kbk3545a86.main.UserQuotes;
import id.weldelin.kbk3545a86.utilities.CoverDownloader;
import id.weldelin.kbk3545a86.utilities.KBADownloader;

import okio.BufferedSink;
import app.util.RequestBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import okio.Okio;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one role, fixed in the constructor, and only the interface methods for that
 * role are expected to run; onTransactionFinished, onActivityResult, onComplete and onFriendRemove
 * ignore kind and cast target directly.
 */
public final class ResponseHandler3 implements OnRefreshListener, JsonResponseListener, OnCompleteListener, FriendActionCallback,
        ActivityResultCallback, TransactionFinishedCallback, okhttp3.Callback {
    // Selects which screen or helper the target is and how each callback treats it.
    public final int kind;
    /**
     * Every callback reads and changes this object, so its runtime type must match what the chosen
     * kind expects; otherwise the cast in the callback throws ClassCastException, outside any try
     * block in onRefresh and in most branches of onFailure2.
     */
    public final Object target;

    /**
     * Nothing is checked here; a mismatched kind and target only fails later, when a callback
     * casts target.
     */
    public ResponseHandler3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles kind 1: on code 200 it hides the spinner that matches the page being loaded and adds
     * the returned data array to the shared items list; otherwise it shows the server's msg in the
     * warning area.
     */
    private void applyListResponse(JSONObject response) {
        NewsFragment that = (NewsFragment) target;
        try {
            int code = response.getInt("code");
            if (code == 200) {
                // Page 1 uses the full-screen progress layout and reveals the refresh layout;
                // later pages only hide the load-more spinner and leave the list visible.
                if (that.page == 1) {
                    that.progressLayout.setVisibility(View.GONE);
                    that.refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    that.loadMoreProgress.setVisibility(View.GONE);
                }
                // The value is discarded, but getInt still throws if count is missing or not
                // numeric, which jumps to the catch and skips the list update.
                response.getInt("count");
                int show = response.getInt("show");
                // A show of zero leaves items and the adapter untouched, so an empty later page
                // just ends with its spinner hidden.
                if (show > 0) {
                    response.getInt("show");
                    // Unlike in applyResult, items is not cleared here, so each page's rows land
                    // after the earlier ones, and notifyDataSetChanged then redraws the whole
                    // list.
                    that.apiClient.jsonArrayToList(that.items, response.getJSONArray("data"));
                    that.adapter.notifyDataSetChanged();
                }
            } else {
                // The error path hides the main progress layout even when page is above 1 and
                // leaves the load-more spinner as it was.
                that.progressLayout.setVisibility(View.GONE);
                that.warningLayout.setVisibility(View.VISIBLE);
                that.warningText.setText(response.getString("msg"));
            }
        } catch (Exception e) {
            RequestBuilder.logError(e, "[WELDELIN]");
        }
    }

    /**
     * Handles kind 2: on code 200 it saves the returned url under URL_PROFILE and loads it into
     * the profile image with Picasso; otherwise it shows msg in a Snackbar.
     */
    private void applyProfileImage(JSONObject response) {
        QrCallback that = (QrCallback) target;
        try {
            int code = response.getInt("code");
            if (code == 200) {
                String url = response.getString("url");
                SharedPreferences.Editor editor = that.fragment.session.editor;
                editor.putString("URL_PROFILE", url);
                // apply() updates the in-memory preferences at once and writes them to disk later,
                // without blocking this thread.
                editor.apply();
                com.squareup.picasso.RequestCreator request = that.fragment.session.createPicasso().load(url);
                // fit() waits until the ImageView is measured and sizes the image to it,
                // centerCrop fills the view and crops the overflow, noFade skips the fade-in, and
                // the transform gets a corner value of 30.
                request.fit();
                request.centerCrop();
                request.noFade();
                request.transform(new RoundedCornerTransform(30));
                // A null callback means neither success nor failure of the image load is reported
                // back.
                request.into(that.fragment.profileImage, null);
            } else {
                Snackbar.make(that.fragment.scrollView, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles kind 4: both loading indicators are hidden and loading is cleared before the reply
     * is parsed, so they are reset even when the reply is an error or fails to parse.
     */
    private void applySearchResult(JSONObject response) {
        SearchFragment that = (SearchFragment) target;
        try {
            that.progressLayout.setVisibility(View.GONE);
            that.progressBar.setVisibility(View.GONE);
            that.swipeRefreshLayout.setVisibility(View.VISIBLE);
            that.loading = false;
            int code = response.getInt("code");
            if (code == 200) {
                int showCount = response.getInt("total_show");
                if (showCount > 0) {
                    // The two counters behave differently: totalCount adds up page sizes while
                    // loadedCount is overwritten with total_rows. Starting from 0, pages of 20 and
                    // then 15 with total_rows 50 leave totalCount at 35 and loadedCount at 50.
                    that.totalCount += response.getInt("total_show");
                    that.loadedCount = response.getInt("total_rows");
                    that.apiClient.jsonArrayToList(that.results, response.getJSONArray("data"));
                    that.resultAdapter.notifyDataSetChanged();
                } else {
                    // With no hits the not-found message replaces the list; the list is hidden,
                    // not cleared, so earlier results stay in results.
                    that.emptyLayout.setVisibility(View.VISIBLE);
                    that.warningText.setText(that.context.getString(R.string.search_not_found));
                    that.swipeRefreshLayout.setVisibility(View.GONE);
                }
            } else {
                that.emptyLayout.setVisibility(View.VISIBLE);
                that.warningText.setText(response.getString("msg"));
                that.swipeRefreshLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Repeated in case one of the three visibility calls above threw before loading was
            // reset.
            that.loading = false;
            RequestBuilder.logError(e, "[WELDELIN]");
        }
    }

    /**
     * Asks for confirmation before removing a partner. Nothing is removed here; readerId and
     * avatar go to a DialogAction with code 7, and the dialog gets its message and title before it
     * is shown.
     */
    @Override
    public final void onFriendRemove(String readerId, String avatar) {
        ReadingPartner that = (ReadingPartner) target;
        ConfirmDialog dialog = new ConfirmDialog(that.activity, new DialogAction(7, this, readerId, avatar));
        dialog.messageView.setText(that.getString(R.string.confirm_remove_friend));
        dialog.titleView.setText(that.getString(R.string.confirmation));
        dialog.create().show();
    }

    @Override
    public final void onFriendSend(String account) {}

    @Override
    public final void onFailure2(JSONObject errorResponse) {
        switch (kind) {
            case 1: {
                NewsFragment that = (NewsFragment) target;
                Snackbar.make(that.refreshLayout, that.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(that.context));
                break;
            }
            // Kinds 2, 12 and 17 ignore failures, so any spinner or loading flag on their screens
            // stays as it was.
            case 2:
                break;
            case 4: {
                SearchFragment that = (SearchFragment) target;
                Snackbar.make(that.swipeRefreshLayout, that.context.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(that.context));
                break;
            }
            case 6: {
                AccountDetails that = (AccountDetails) target;
                Snackbar.make(that.rootView, that.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(that.activity));
                break;
            }
            case 7: {
                BookRequestClickListener that = (BookRequestClickListener) target;
                BookRequest request = that.bookRequest;
                Snackbar.make(request.rootView, request.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(that.bookRequest.activity));
                break;
            }
            // For kind 10 the target is a ResponseHandler2 whose payload holds the DonationCart;
            // the Snackbar view and the broadcast context both come from that cart.
            case 10: {
                ResponseHandler2 that = (ResponseHandler2) target;
                DonationCart cart = (DonationCart) that.payload;
                Snackbar.make(cart.scrollContainer, cart.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(((DonationCart) that.payload).self));
                break;
            }
            // Kind 11 shows the server's msg instead of the generic error and sends no logout
            // broadcast; a missing msg key is caught and only printed.
            case 11:
                try {
                    FirebaseTokenUpdater that = (FirebaseTokenUpdater) target;
                    Toast.makeText(that.mainActivity.context, errorResponse.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Kinds 13, 16 and 19 only broadcast the logout and show no Snackbar.
            case 13:
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(((PublisherContent) target).activity));
                break;
            case 12:
                break;
            case 14: {
                ReadTimer that = (ReadTimer) target;
                Reader reader = that.reader;
                Snackbar.make(reader.rootView, reader.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(that.reader.context));
                break;
            }
            case 16:
                // PartnerAddListener exposes its screen as activity, whose own activity field
                // gives the context.
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(((PartnerAddListener) target).activity.activity));
                break;
            case 19:
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(((SubBookshelf) target).activity));
                break;
            case 17:
                break;
            // Every kind not listed here, the same set that onSuccess2 sends to applyResult, is
            // assumed to target SubMain.
            default: {
                SubMain that = (SubMain) target;
                Snackbar.make(that.swipeRefresh, that.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(that.activity));
                break;
            }
        }
    }

    /**
     * Builds the home feed for the default kind: on code 200 each optional section with a positive
     * total is tagged with a numeric type and put into one flat array, and that array replaces
     * items.
     */
    private void applyResult(JSONObject response) {
        SubMain that = (SubMain) target;
        try {
            that.progressLayout.setVisibility(View.GONE);
            int code = response.getInt("code");
            if (code == 200) {
                that.swipeRefresh.setVisibility(View.VISIBLE);
                // The order of the checks below is the display order: banner (type 1), top readers
                // (3), categories (5), recommended (4), then each homepage entry as its own row
                // (2). For example, banner total 2, top_reader total 0, 30 categories, recommended
                // total 5 and 3 homepage entries give 6 rows: banner, categories, recommended and
                // the three entries.
                JSONArray newArray = new JSONArray();
                if (response.has("banner")) {
                    JSONObject banner = response.getJSONObject("banner");
                    int bannerCount = banner.getInt("total");
                    if (bannerCount > 0) {
                        // The section object is tagged in place, so the response object itself is
                        // changed before it is added.
                        banner.put("type", 1);
                        newArray.put(banner);
                    }
                }
                if (response.has("top_reader")) {
                    JSONObject reader = response.getJSONObject("top_reader");
                    int topReaderCount = reader.getInt("total");
                    if (topReaderCount > 0) {
                        reader.put("type", 3);
                        newArray.put(reader);
                    }
                }
                if (response.has("menu")) {
                    JSONObject menu = response.getJSONObject("menu");
                    // The whole menu is stored on apiClient.settings before any category parsing,
                    // so it is kept even if the department lookup below throws.
                    that.apiClient.settings = menu;
                    JSONArray departments = menu.getJSONArray("data_departemen");
                    // Only the first department's categories are used. An empty data_departemen
                    // array throws here, and the catch drops the whole update, leaving the old
                    // items while the progress layout is already hidden and the swipe refresh
                    // shown.
                    JSONObject dept = departments.getJSONObject(0);
                    JSONArray categories = dept.getJSONArray("data_kategori");
                    JSONObject categoriesObj = new JSONObject();
                    categoriesObj.put("type", 5);
                    JSONArray catArray = new JSONArray();
                    if (categories.length() > 0) {
                        // Twelve randomly picked categories, followed by an "all categories" entry.
                        for (int i = 0; i < 12; i++) {
                            Random rand = new Random();
                            // Indices are drawn with replacement, so a category can appear more
                            // than once, and twelve are added even when fewer exist; with 3
                            // categories the row still holds 12 picks plus the final entry.
                            int randIndex = rand.nextInt(categories.length());
                            catArray.put(categories.getJSONObject(randIndex));
                        }
                        // The final entry holds the localized all-category label and the full menu
                        // object, which gives 13 entries in the category row.
                        JSONObject allCat = new JSONObject();
                        allCat.put("nama_kategori", that.getString(R.string.all_category));
                        allCat.put("data", menu);
                        catArray.put(allCat);
                        categoriesObj.put("data", catArray);
                        newArray.put(categoriesObj);
                    }
                }
                if (response.has("recommended")) {
                    JSONObject recommended = response.getJSONObject("recommended");
                    int recommendCount = recommended.getInt("total");
                    if (recommendCount > 0) {
                        recommended.put("type", 4);
                        newArray.put(recommended);
                    }
                }
                if (response.has("homepage")) {
                    JSONObject homepage = response.getJSONObject("homepage");
                    int homepageCount = homepage.getInt("total");
                    if (homepageCount > 0) {
                        JSONArray dataArray = homepage.getJSONArray("data");
                        // Homepage entries are not wrapped: each element of data becomes its own
                        // row tagged 2, while every other section adds a single row.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject item = dataArray.getJSONObject(i);
                            item.put("type", 2);
                            newArray.put(item);
                        }
                    }
                }
                // items is cleared only after the new array is built, so a parse failure above
                // leaves the previous feed in place.
                that.items.clear();
                that.apiClient.jsonArrayToList(that.items, newArray);
                // The adapter and the spacing decoration are created once; later loads only
                // notify, because adding the decoration again would stack extra spacing each time.
                if (that.helper == null) {
                    that.helper = new HomeAdapter(that.activity, that.items);
                    that.recyclerView.setAdapter(that.helper);
                    that.recyclerView.addItemDecoration(new SpacingDecoration(4));
                } else {
                    that.helper.notifyDataSetChanged();
                }
            } else {
                that.warningLayout.setVisibility(View.VISIBLE);
                that.warningText.setText(response.getString("msg"));
                // The retry button gets a listener with code 10 that holds this same handler.
                that.warningButton.setOnClickListener(new RetryClickListener(10, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(okhttp3.Call call, IOException e) {}

    @Override
    public final void onRefresh() {
        switch (kind) {
            case 0:
                HomeFragment that = (HomeFragment) target;
                // The list is cleared and redrawn before loadDonations, so stale rows vanish at
                // once. The spinner stops right away rather than when data arrives, and loading is
                // cleared before the new request starts.
                that.items.clear();
                if (that.adapter != null) {
                    that.adapter.notifyDataSetChanged();
                }
                that.refreshLayout.setRefreshing(false);
                that.loading = false;
                that.loadDonations();
                break;
            default:
                UserQuotes that2 = (UserQuotes) target;
                that2.page = 1;
                that2.loadPage();
                break;
            case 5:
                // Same reset order as above: stop the spinner, clear and redraw, set page to 1,
                // then fetch.
                OrdersFragment that3 = (OrdersFragment) target;
                that3.swipeRefreshLayout.setRefreshing(false);
                that3.orders.clear();
                that3.orderAdapter.notifyDataSetChanged();
                that3.page = 1;
                that3.fetchOrders();
                break;
        }
    }

    @Override
    public final void onResponse(okhttp3.Call call, Response response) {
        ResponseBody downloadedFile = response.body();
        switch (kind) {
            default:
                try {
                    KBADownloader that = (KBADownloader) target;
                    int responseCode = response.code();
                    if (responseCode == 200) {
                        // bytes() reads the whole body into memory first; a null body or a read
                        // error is caught and logged, and writeEncryptedFile is not called.
                        byte[] bytes = downloadedFile.bytes();
                        KBADownloader.writeEncryptedFile(that, bytes);
                    }
                } catch (Exception e) {
                    Log.e("[WELDELIN]", "ERROR: " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case 23:
                try {
                    boolean success = response.isSuccessful();
                    if (success && downloadedFile != null) {
                        CoverDownloader that2 = (CoverDownloader) target;
                        File f = that2.coverFile;
                        // Okio copies the body source straight to the file without holding it all
                        // in memory, and the finally closes the sink even if the copy throws.
                        BufferedSink sink = Okio.buffer(Okio.sink(f));
                        try {
                        sink.writeAll(downloadedFile.source());
                        } finally {
                        sink.close();
                        }
                    }
                } catch (Exception e) {
                    // no partial cover is kept: it is downloaded again
                    ((CoverDownloader) target).coverFile.delete();
                }
                break;
        }
        // Closing releases the connection. It runs after both branches because their exceptions
        // are caught inside the switch.
        response.close();
    }

    @Override
    public final void onTransactionFinished(TransactionResult res) {
        TransactionDetail that = (TransactionDetail) target;
        try {
            if (res.getResponse() != null) {
                String status = res.getStatus();
                int statusCode = -1;
                // A null status makes the string switch throw; the catch prints it and the screen
                // is not finished.
                switch (status) {
                    case "success":
                        statusCode = 1;
                        break;
                    case "pending":
                        statusCode = 3;
                        break;
                    case "failed":
                        statusCode = 2;
                        break;
                }
                if (statusCode != -1) {
                    Intent statusIntent = new Intent(that.activity, (Class<?>) TransactionStatus.class);
                    statusIntent.putExtra("status", statusCode);
                    that.startActivity(statusIntent);
                }
                that.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        if (kind == 25) {
            return "<" + ((String) target) + ">";
        }
        return super.toString();
    }

    @Override
    public final void onActivityResult(Object result) {
        Intent data;
        ActivityResult that = (ActivityResult) result;
        int resultCode = that.getResultCode();
        if (resultCode == -1) {
            data = that.getData();
        } else {
            return;
        }
        BaseBundle extras = data.getExtras();
        Bitmap photo = (Bitmap) extras.get("data");
        SignUpEx that2 = (SignUpEx) target;
        that2.avatarView.setImageBitmap(photo);
        that2.photoChanged = true;
    }

    @Override
    public final void onComplete(Task task) {
        ProfileFragment that = ((AccountMenuClickListener) ((LibraryActionCallback) target).owner).fragment;
        that.googleClient.signOut().addOnFailureListener(new DeleteAccountCallback(that));
    }

    @Override
    public final void onSuccess2(JSONObject response) {
        switch (kind) {
            case 1:
                applyListResponse(response);
                break;
            case 2:
                applyProfileImage(response);
                break;
            case 4:
                applySearchResult(response);
                break;
            case 6:
                try {
                    AccountDetails that = (AccountDetails) target;
                    // The save button is restored before the code check, so it comes back on
                    // failure too; a non-200 reply shows nothing else.
                    that.saveButton.setEnabled(true);
                    that.saveButton.setText(that.getString(R.string.save));
                    int code = response.getInt("code");
                    if (code == 200) {
                        Snackbar.make(that.rootView, that.getString(R.string.password_updated), Snackbar.LENGTH_SHORT).show();
                        // BROADCAST_BIODATA goes out on success only.
                        LocalBroadcastManager.getInstance(that.activity).sendBroadcast(new Intent("BROADCAST_BIODATA"));
                    }
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[WELDELIN]");
                }
                break;
            case 7:
                try {
                    BookRequestClickListener that = (BookRequestClickListener) target;
                    that.bookRequest.progressLayout.setVisibility(View.GONE);
                    int code = response.getInt("code");
                    if (code == 200) {
                        // All five request fields are emptied on success; on failure they keep
                        // their text and the warning shows msg.
                        that.bookRequest.titleField.setText("");
                        that.bookRequest.authorField.setText("");
                        that.bookRequest.publisherField.setText("");
                        that.bookRequest.yearField.setText("");
                        that.bookRequest.notesField.setText("");
                        Snackbar.make(that.bookRequest.rootView, that.bookRequest.getString(R.string.successfully_submitted), Snackbar.LENGTH_SHORT).show();
                        that.bookRequest.rootView.setVisibility(View.VISIBLE);
                    } else {
                        that.bookRequest.warningLayout.setVisibility(View.VISIBLE);
                        that.bookRequest.warningText.setText(response.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        // The cart broadcast goes out before loadCart reloads this screen's own
                        // cart.
                        LocalBroadcastManager.getInstance(((DonationCart) ((ResponseHandler2) target).payload).self).sendBroadcast(new Intent("BROADCAST_CART"));
                        ((DonationCart) ((ResponseHandler2) target).payload).loadCart();
                    } else {
                        Snackbar.make(((DonationCart) ((ResponseHandler2) target).payload).scrollContainer, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e2) {
                    Snackbar.make(((DonationCart) ((ResponseHandler2) target).payload).scrollContainer, "ERROR : " + e2.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case 11:
                try {
                    FirebaseTokenUpdater that = (FirebaseTokenUpdater) target;
                    int code = response.getInt("code");
                    if (code == 200) {
                        // Only a reply that carries android_uri opens anything, through an
                        // ACTION_VIEW intent started from mainActivity's context; a 200 reply
                        // without it does nothing.
                        boolean result = response.has("android_uri");
                        if (result) {
                            String uriString = response.getString("android_uri");
                            Uri uri = Uri.parse(uriString);
                            Intent midtransIntent = new Intent("android.intent.action.VIEW", uri);
                            that.mainActivity.context.startActivity(midtransIntent);
                        }
                    } else {
                        Toast.makeText(that.mainActivity.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                break;
            case 12:
                break;
            case 13: {
                PublisherContent that = (PublisherContent) target;
                try {
                    // loading and both spinners are reset before parsing, so they are reset even
                    // when the reply is an error or fails to parse.
                    that.loading = false;
                    that.progressLayout.setVisibility(View.GONE);
                    that.progressBar.setVisibility(View.GONE);
                    int code = response.getInt("code");
                    if (code == 200) {
                        that.swipeRefresh.setEnabled(true);
                        that.swipeRefresh.setVisibility(View.VISIBLE);
                        // page takes the server's count value rather than being incremented, while
                        // totalCount adds total; two replies with totals 10 and 8 raise totalCount
                        // by 18.
                        that.page = response.getInt("count");
                        that.filterButton.show();
                        int total = response.getInt("total");
                        if (total > 0) {
                            that.totalCount += response.getInt("total");
                            JSONArray data = response.getJSONArray("data");
                            that.apiClient.jsonArrayToList(that.contents, data);
                            that.contentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        that.warningLayout.setVisibility(View.VISIBLE);
                        that.warningText.setText(response.getString("msg"));
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                break;
            }
            case 14:
                try {
                    ReadTimer that = (ReadTimer) target;
                    // The reply's contents are ignored: any success callback starts the reader's
                    // pending timer.
                    that.reader.pendingTimer.start();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                break;
            case 16:
                try {
                    PartnerAddListener that = (PartnerAddListener) target;
                    int code = response.getInt("code");
                    if (code == 200) {
                        Snackbar.make(that.activity.swipeRefresh, that.activity.getString(R.string.friend_added), Snackbar.LENGTH_SHORT).show();
                        // The list is cleared, page is set to 1 and the adapter is notified before
                        // loadFriends, so the reload starts from the first page with the new
                        // partner.
                        that.activity.friends.clear();
                        that.activity.page = 1;
                        that.activity.friendAdapter.notifyDataSetChanged();
                        that.activity.loadFriends();
                    } else {
                        Snackbar.make(that.activity.swipeRefresh, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e9) {
                    RequestBuilder.logError(e9, "[WELDELIN]");
                }
                break;
            case 17: {
                ReviewPage that = (ReviewPage) target;
                try {
                    that.loading = false;
                    that.progressLayout.setVisibility(View.GONE);
                    that.progressBar.setVisibility(View.GONE);
                    int code = response.getInt("code");
                    if (code == 200) {
                        that.mainContainer.setVisibility(View.VISIBLE);
                        // loadCount is overwritten with count while errorCount adds up show; pages
                        // of 10 and 4 add 14.
                        that.loadCount = response.getInt("count");
                        int showCount = response.getInt("show");
                        if (showCount > 0) {
                            that.errorCount += response.getInt("show");
                            that.apiClient.jsonArrayToList(that.items, response.getJSONArray("data"));
                            that.adapter.notifyDataSetChanged();
                        }
                    } else {
                        that.warningLayout.setVisibility(View.VISIBLE);
                        that.warningText.setText(response.getString("msg"));
                        // The retry button gets a listener with code 9 that holds this handler.
                        that.warningButton.setOnClickListener(new RetryClickListener(9, this));
                    }
                } catch (Exception e10) {
                    e10.printStackTrace();
                }
                break;
            }
            case 19: {
                SubBookshelf that = (SubBookshelf) target;
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        that.progressLayout.setVisibility(View.GONE);
                        int itemCount = response.getInt("total");
                        // total chooses between the empty-shelf message and showing the list,
                        // while show alone decides whether data is added. With total 0 the swipe
                        // refresh keeps whatever visibility it had before.
                        if (itemCount == 0) {
                            that.emptyLayout.setVisibility(View.VISIBLE);
                            that.emptyText.setText(that.activity.getString(R.string.empty_shelf));
                        } else {
                            that.emptyLayout.setVisibility(View.GONE);
                            that.swipeRefresh.setVisibility(View.VISIBLE);
                        }
                        int showCount = response.getInt("show");
                        if (showCount > 0) {
                            that.apiClient.jsonArrayToList(that.items, response.getJSONArray("data"));
                            that.adapter.notifyDataSetChanged();
                        }
                    } else {
                        that.progressLayout.setVisibility(View.GONE);
                        that.warningText.setText(response.getString("msg"));
                        that.warningLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e11) {
                    RequestBuilder.logError(e11, "[WELDELIN]");
                }
                break;
            }
            // Kinds without their own branch build the home feed through applyResult.
            default:
                applyResult(response);
                break;
        }
    }
}
