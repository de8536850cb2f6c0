/*
 * Routes the outcomes of network calls, pull-to-refresh gestures, an activity result carrying an
 * image Uri and download progress back to the screen or helper object that started them. Each
 * handler holds an integer kind and an untyped target, and each callback casts target to the class
 * that kind stands for, then updates its views, lists, pagination counters or local database.
 * onSuccess2 and onFailure2 share one kind-to-class pairing, so one handler serves both outcomes
 * of a request. onRefresh uses its own pairing, and onProgress, onResponse and onActivityResult
 * ignore kind. submitProfileField and buildFormBody post a single-field profile update.
 */
package app.callbacks;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.AccountDetails;
import id.weldelin.kbk3545a86.main.AppIntegration;
import id.weldelin.kbk3545a86.main.BooksRead;
import id.weldelin.kbk3545a86.main.DetailCategory;
import id.weldelin.kbk3545a86.main.DetailUserDonation;
import id.weldelin.kbk3545a86.main.DonationCart;
import id.weldelin.kbk3545a86.main.EditDonationProfile;
import id.weldelin.kbk3545a86.main.Main;
import id.weldelin.kbk3545a86.main.NewsDetail;
import id.weldelin.kbk3545a86.main.PaymentMethods;
import id.weldelin.kbk3545a86.main.PublisherContent;
import id.weldelin.kbk3545a86.main.Reader;
import id.weldelin.kbk3545a86.main.SectionDetail;
import id.weldelin.kbk3545a86.main.SignUpEx;
import id.weldelin.kbk3545a86.main.Splash;
import id.weldelin.kbk3545a86.main.SubBookshelf;
import id.weldelin.kbk3545a86.main.SubMain;
import id.weldelin.kbk3545a86.main.TransactionDetail;
import id.weldelin.kbk3545a86.main.UserDonationList;
import id.weldelin.kbk3545a86.utilities.BatchDownloader;
import id.weldelin.kbk3545a86.utilities.KBADownloader;
import id.weldelin.kbk3545a86.utilities.SyncData;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.callbacks2.AccountDetailsCallback;
import app.callbacks2.DetailBookCallback2;
import app.callbacks2.DetailBookClickListener;
import app.callbacks2.DonationListClickListener;
import app.callbacks2.TransactionDetailClickListener;
import app.dialog.ProgressDialogBuilder;
import app.dialog.RetryClickListener;
import app.donation.adapter.ContentAdapter;
import app.library.JsonResponseListener;
import app.library.LinearSpacingDecoration;
import app.library.ProgressListener;
import app.library.RoundedCornerTransform;
import app.library.StreamDownloadCallback;

import app.util.RequestBuilder;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class implements five listener interfaces, so any object needing one of these callbacks can
 * be given a ResponseHandler built with the right kind and target. The pairing is fixed by the
 * switch statements below. In onSuccess2 and onFailure2, kind 1 means a ContentAdapter, 2 an
 * AccountDetailsCallback, 3 AppIntegration, 4 BooksRead, 6 DetailCategory, 7 DetailUserDonation, 8
 * DonationCart, 12 NewsDetail, 13 PaymentMethods, 17 SectionDetail, 18 SignUpEx and 23
 * UserDonationList. A wrong pairing fails with a ClassCastException at the first cast.
 */
public final class ResponseHandler implements SwipeRefreshLayout.OnRefreshListener, JsonResponseListener, ActivityResultCallback, ProgressListener, Callback {

    /**
     * Selects the switch branch in onSuccess2, onFailure2 and onRefresh. It is public and not
     * final, so the same handler can be switched to another branch after construction.
     */
    public int kind;
    /**
     * The object every branch casts and updates. Its real class must match what the current kind
     * expects in whichever callback fires.
     */
    public final Object target;

    /**
     * Stores the pairing as given. Nothing checks here that target matches kind; a mismatch only
     * shows up when a callback casts it.
     */
    public ResponseHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles a JSON result that the request layer reports as failed. For most kinds this means
     * the session is no longer accepted: an authentication snackbar is shown where the screen has
     * a view for it, then a logout broadcast follows. Kind 18 is the exception and shows the
     * server's message instead. Kinds with no case, such as 10 or 25, do nothing.
     */
    @Override
    public void onFailure2(JSONObject result) {

        // Each case reads only the fields of its own target class. A kind present in onSuccess2
        // but missing here gets no failure feedback at all.
        switch(kind) {

            // The adapter's context supplies the LocalBroadcastManager. The action name and the
            // manager are handed to RequestBuilder.sendBroadcast, with no snackbar because an
            // adapter has no root view of its own here.
            case(1): {

                // logout
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(((ContentAdapter) target).context)
                );
                break;
            }
            case (2): {

                // The snackbar is anchored to the account screen's rootView, and the broadcast
                // uses that screen's activity, so both go through the fragment held in
                // callback.account.
                AccountDetailsCallback callback = (AccountDetailsCallback)this.target;

                // update failure, then go to sign in screen
                Snackbar.make(
                                callback.account.rootView,
                                callback.account.getString(R.string.error_authentication),
                                Snackbar.LENGTH_SHORT)
                        .show();

                // send logout broadcast
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(callback.account.activity)
                );

                break;
            }
            case (3): {

                AppIntegration callback = (AppIntegration) target;

                Snackbar.make(
                                callback.contentLayout,
                                callback.getString(R.string.error_authentication),
                                Snackbar.LENGTH_SHORT)
                        .show();

                // logout
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(callback.activity)
                );
                break;
            }
            case (4): {

                BooksRead callback = (BooksRead) target;

                Snackbar.make(
                                callback.contentLayout,
                                callback.getString(R.string.error_authentication),
                                Snackbar.LENGTH_SHORT)
                        .show();

                // logout
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(callback.activity)
                );
                break;
            }
            case (6): {

                // DetailCategory anchors its snackbar on the swipe-refresh view rather than a
                // content layout. That view must still be attached for the snackbar to find a
                // parent.
                DetailCategory callback = (DetailCategory)this.target;

                Snackbar.make(
                                callback.swipeRefresh,
                                callback.getString(R.string.error_authentication),
                                Snackbar.LENGTH_SHORT)
                        .show();

                // send logout broadcast
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(callback.activity)
                );

                break;

            }
            // Only the broadcast is sent here. DetailUserDonation exposes its Context as self,
            // which is what the broadcast manager needs.
            case (7): {

                //unauthorized; broadcast logout
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(((DetailUserDonation) target).self)
                );

                break;
            }
            case (8): {

                DonationCart callback = (DonationCart) this.target;
                Snackbar.make(
                                callback.scrollContainer,
                                callback.getString(R.string.error_authentication),
                                Snackbar.LENGTH_SHORT)
                        .show();

                //unauthorized; broadcast logout
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(callback.self)
                );

                break;

            }
            // As with kind 1, the news screen gets the logout broadcast without a snackbar.
            case (12): {

                // logout
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(((NewsDetail)target).activity)
                );

                break;
            }

            case (13): {

                PaymentMethods callback = (PaymentMethods)this.target;

                Snackbar.make(
                                callback.scrollContainer,
                                callback.getString(R.string.error_authentication),
                                Snackbar.LENGTH_SHORT)
                        .show();

                //unauthorized; broadcast logout
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(callback.activity)
                );

                break;
            }

            case (17): {

                SectionDetail callback = (SectionDetail)this.target;

                Snackbar.make(
                        callback.swipeRefreshLayout,
                        callback.getString(R.string.error_authentication),
                        Snackbar.LENGTH_SHORT)
                        .show();

                // broadcast logout
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(callback.activity)
                );

                break;

            }

            // A sign-up failure is not a session problem, so no logout is sent. The loading view
            // is swapped for the warning view and the server's "msg" text is shown. A missing
            // "msg" key makes getString throw; it is caught below after the layouts have already
            // been switched.
            case (18): {

                try {
                    //show warning
                    ((SignUpEx) target).loadingLayout.setVisibility(View.GONE);
                    ((SignUpEx) target).warningLayout.setVisibility(View.VISIBLE);
                    ((SignUpEx) target).warningText.setText(result.getString("msg"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            case (23): {

                UserDonationList callback = (UserDonationList)this.target;

                Snackbar.make(
                                callback.swipeRefresh,
                                callback.getString(R.string.error_authentication),
                                Snackbar.LENGTH_SHORT)
                        .show();

                //unauthorized; broadcast logout
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(callback.activity)
                );

                break;
            }

        }
    }

    /**
     * Reports download progress to the splash screen and ignores kind. The max is set before the
     * progress, so the bar always scales to the latest total; for example, 512 of 2048 fills a
     * quarter of it. Both longs are narrowed to int for ProgressBar.
     */
    @Override
    public void onProgress(long progress, long total) {
        ((Splash) target).progressBar.setMax((int) total);
        ((Splash) target).progressBar.setProgress((int) progress);
    }

    /**
     * OkHttp callback for a file download. Target must be a StreamDownloadCallback, which supplies
     * both the downloader used for encryption and the destination file. The try-with-resources
     * closes the response on every path, which releases the connection back to OkHttp's pool.
     */
    @Override
    public void onResponse(Call call, Response response) {
        try (response) {
            // Any status other than 200 writes nothing and deletes nothing, so the file is left as
            // it was before the call.
            if(response.code() == 200) {
                // The whole body is buffered in memory before writing, so peak memory grows with
                // the size of the downloaded file.
                byte[] bytes = response.body().bytes();
                // Encryption and the write to disk are delegated to BatchDownloader. Any exception
                // there, or while reading the body, lands in the catch below.
                BatchDownloader.writeEncryptedFile(
                        ((StreamDownloadCallback) target).downloader,
                        bytes,
                        ((StreamDownloadCallback) target).file
                );
            }
        } catch (Exception ignored) {
            // no partial file is kept: the next sync downloads it again
            ((StreamDownloadCallback) target).file.delete();
        }
    }

    /**
     * Pull-to-refresh entry point. The spinner is stopped at once and the screen's own loading UI
     * takes over. The list is emptied and its pagination reset before the first page is requested
     * again.
     */
    @Override
    public void onRefresh() {

        // Only kinds 0, 14 and 20 are named; any other kind is treated as SubMain by the default
        // branch.
        switch (kind) {

            case(0): {

                // SearchFragment keeps two adapters and picks one by mode. Only the adapter in use
                // for the current mode is notified after the shared results list is cleared.
                SearchFragment mainFragment = (SearchFragment) target;

                //reset search result
                mainFragment.results.clear();
                mainFragment.swipeRefreshLayout.setRefreshing(false);
                // Any mode other than "GENERIC" uses bookAdapter. Each adapter may still be null
                // if the search has not yet shown results.
                if(mainFragment.mode.equals("GENERIC")) {

                    //notify adapter
                    if(mainFragment.resultAdapter != null) {
                        mainFragment.resultAdapter.notifyDataSetChanged();
                    }

                } else {

                    //notify adapter
                    if(mainFragment.bookAdapter != null) {
                        mainFragment.bookAdapter.notifyDataSetChanged();
                    }
                }

                //initialize pagination
                mainFragment.loadedCount = 0;
                // The counters are reset before fetchPage runs. fetchPage then asks for page 1 and
                // counts loaded items from zero; without the reset the refresh would continue from
                // the old offset.
                mainFragment.totalCount = 0;
                mainFragment.page = 1;

                //fetch results
                mainFragment.fetchPage();
                break;
            }
            case(14): {

                // The publisher content list also resets its sort order to 0, so a refresh returns
                // the list to its starting sort as well as to page 1.
                PublisherContent contentFragment = (PublisherContent) target;
                contentFragment.swipeRefresh.setRefreshing(false);

                //initialize pagination
                contentFragment.page = 1;
                contentFragment.sortOrder = 0;
                contentFragment.totalCount = 0;
                // Clearing the list and notifying the adapter before reloading keeps the
                // RecyclerView from binding positions that no longer exist while the new page is
                // loading.
                contentFragment.contents.clear();

                //update content list
                contentFragment.contentAdapter.notifyDataSetChanged();

                //reload content
                contentFragment.loadContents();

                break;
            }
            case (20): {

                // The bookshelf resets only page, not any running totals, before loadStoreContent
                // fetches the first page again.
                SubBookshelf subBookshelf = (SubBookshelf) target;
                subBookshelf.swipeRefresh.setRefreshing(false);

                //reset item list
                subBookshelf.items.clear();
                subBookshelf.adapter.notifyDataSetChanged();

                //initialize pagination
                subBookshelf.page = 1;
                subBookshelf.loadStoreContent();

                break;

            }
            default: {

                // SubMain does not reset a page counter here; loadInitialData is responsible for
                // the whole first load after items is cleared.
                SubMain subMain = (SubMain) target;

                //reset items
                subMain.items.clear();
                subMain.swipeRefresh.setRefreshing(false);

                //load initial data
                subMain.loadInitialData();

                break;
            }
        }
    }

    /*
    update badge count
     */
    private void showMainBadge(JSONObject result) {

        try {

            // A non-200 code leaves the badge as it was, since only a 200 result changes its
            // visibility.
            if (result.getInt("code") == 200) {
                if(result.has("data")) {
                    // The badge shows how many entries the data array holds, not a quantity field:
                    // three cart rows give "3", and an empty array hides the badge.
                    int total = result.getJSONArray("data").length();
                    if (total > 0) {
                        ((Main) target).cartBadge.setText(String.valueOf(total));
                        ((Main) target).cartBadge.setVisibility(View.VISIBLE);
                    } else {
                        ((Main) target).cartBadge.setVisibility(View.GONE);
                    }
                } else {
                    ((Main) target).cartBadge.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a JSON result that the request layer reports as successful. Most kinds still check
     * result.code themselves, because a 200 code in the body is what decides between the content
     * and warning layouts. Each branch hands the result to the target class paired with the kind.
     */
    @Override
    public void onSuccess2(JSONObject result) {

        switch(kind) {

            case(1): {

                openReader(result);
                break;
            }
            case(2): {

                onBiodataSaved();
                break;
            }
            case(3): {

                showIntegrationList(result);
                break;
            }
            case(4): {

                showBooksRead(result);
                break;
            }
            case(6): {

                showCategoryBooks(result);
                break;
            }
            case(7): {

                showDonationDetail(result);
                break;
            }
            case(8): {

                showDonationCart(result);
                break;
            }
            case(10): {

                showMainBadge(result);
                break;
            }
            // Kind 11 needs no UI update on success. It is listed so that it does not fall into
            // the default branch, which would clear the borrow table.
            case(11): {

                // nothing to do
                break;
            }
            case(12): {

                showNewsDetail(result);
                break;
            }

            // Fills the payment method list. The progress layout is hidden first, so it disappears
            // even if the code is not 200.
            case(13): {

                //show payment methods
                try {

                    //hide progress layout
                    ((PaymentMethods) target).progressLayout.setVisibility(View.GONE);
                    // Three outcomes follow. A 200 code with items shows the list, a 200 code with
                    // a total of 0 only shows a snackbar, and any other code shows the warning
                    // layout with the server's message.
                    if(result.getInt("code") == 200) {

                        //show if has items
                        if(result.getInt("total") > 0) {

                            ((PaymentMethods) target).scrollContainer.setVisibility(View.VISIBLE);
                            ((PaymentMethods) target).apiClient.jsonArrayToList(
                                    ((PaymentMethods) target).items,
                                    result.getJSONArray("data")
                            );

                            //notify adapter
                            ((PaymentMethods) target).methodAdapter.notifyDataSetChanged();

                            // The payment SDK is initialised only after the method list has been
                            // filled and the adapter notified, and only when there is at least one
                            // method.
                            PaymentMethods.initMidtransSdk((PaymentMethods) target);

                        } else {

                            //snack, no item
                            Snackbar.make(
                                            ((PaymentMethods) target).scrollContainer,
                                            ((PaymentMethods) target).getString(R.string.no_payment_method_data),
                                            Snackbar.LENGTH_SHORT)
                                    .show();
                        }

                    } else {

                        //show warning layout
                        ((PaymentMethods) target).warningLayout.setVisibility(View.VISIBLE);
                        ((PaymentMethods) target).warningText.setText(result.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case (17): {

                showSectionDetail(result);
                break;
            }
            case (18): {

                // Handles the sign-up response. On code 200 the success layout is shown and a
                // local registration row is stored. Any exception in the try, including a missing
                // key, hides loading, shows the form container again and shows a network error
                // snackbar.
                SignUpEx callback = (SignUpEx) target;
                try {

                    if (result.getInt("code") == 200) {
                        //show success layout
                        ((SignUpEx) target).loadingLayout.setVisibility(View.GONE);
                        ((SignUpEx) target).successText.setText(result.getString("msg"));
                        ((SignUpEx) target).successLayout.setVisibility(View.VISIBLE);

                        //calc local expiration date
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // The local expiration is the same calendar day one year ahead. Both dates
                        // use the "yyyy-MM-dd" pattern, as in the formatter above.
                        Calendar myCalendar = Calendar.getInstance();
                        myCalendar.add(Calendar.YEAR, 1);

                        //store temporary local registration
                        String[] userProps = new String[]{
                                result.getString("id"), //id_user
                                callback.fullName, //name
                                callback.gender, //gender
                                callback.email,//email
                                "-",
                                callback.apiClient.md5(callback.password), //password
                                "",
                                callback.idCardNumberField.getText().toString(), //ID card number
                                callback.idCardTypeField.getText().toString(), //id card type
                                callback.occupationField.getText().toString(), //occupation
                                callback.educationField.getText().toString(), //education
                                formatter.format(new Date()), //today
                                formatter.format(myCalendar.getTime()) //local expiration date
                        };

                        //save it as temp local session
                        try {
                            // A database failure is only logged, so the success layout stays
                            // visible even when the local row was not written.
                            SQLiteDatabase db = callback.apiClient.getWritableDatabase();
                            db.execSQL("INSERT INTO tempReg VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)", userProps);
                            db.close();
                        } catch (SQLiteException se) {
                            se.printStackTrace();
                        }

                    } else {

                        //show warning layout
                        callback.loadingLayout.setVisibility(View.GONE);
                        callback.warningText.setText(result.getString("msg"));
                        callback.warningLayout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {

                    //show error snack and page
                    e.printStackTrace();
                    callback.loadingLayout.setVisibility(View.GONE);
                    callback.mainContainer.setVisibility(View.VISIBLE);
                    Snackbar.make(
                                    callback.mainContainer,
                                    R.string.error_network,
                                    Snackbar.LENGTH_SHORT)
                            .show();
                }
                break;
            }
            // Fills the transaction detail screen. The status code picks the badge and the type
            // picks between a list of donated items and a single points amount. Amounts are
            // formatted with a grouping pattern and prefixed with "Rp. ".
            case(22): {

                try {

                    //hide progress bar
                    ((TransactionDetail) target).progressLayout.setVisibility(View.GONE);
                    if(result.getInt("code") == 200) {

                        //show container
                        ((TransactionDetail) target).container.setVisibility(View.VISIBLE);
                        // DecimalFormat built from a pattern uses the default locale's grouping
                        // separator. Under a locale that groups with commas, 1500000 becomes
                        // "1,500,000".
                        final NumberFormat formatter = new DecimalFormat("#,###,###");

                        //invoice data
                        String invoiceType = result.getString("jenis");
                        JSONObject paymentJsonObject = result.getJSONObject("payment");
                        String invoiceNumber = paymentJsonObject.getString("nomor_po");
                        if(result.has("cara_bayar")) {
                            JSONObject midtrans = new JSONObject(result.getString("cara_bayar"));
                            String orderId = midtrans.getJSONObject("transaction_details").getString("order_id");
                        }

                        //update ui
                        ((TransactionDetail) target).invoiceNoText.setText(invoiceNumber); //no
                        ((TransactionDetail) target).totalText.setText(
                                "Rp. " + formatter.format(paymentJsonObject.getInt("total_harga"))
                        ); //total
                        ((TransactionDetail) target).discountText.setText(
                                "Rp. " + formatter.format(paymentJsonObject.getInt("diskon_rupiah"))
                        ); //discount
                        ((TransactionDetail) target).grandTotalText.setText(
                                "Rp. " + formatter.format(paymentJsonObject.getInt("grand_total"))
                        ); //grand total
                        ((TransactionDetail) target).paymentFeeText.setText(
                                "Rp. " + formatter.format(paymentJsonObject.getInt("fee"))
                        ); //fee
                        ((TransactionDetail) target).invoiceDateText.setText(paymentJsonObject.getString("date")); //date
                        ((TransactionDetail) target).paymentUrl = paymentJsonObject.getString("result_midtrans");
                        ((TransactionDetail) target).paymentCode = paymentJsonObject.getString("provider");
                        ((TransactionDetail) target).paymentMethodText.setText(paymentJsonObject.getString("name")); //payment method
                        // Statuses 0, 2 and 9 set the badge text and colour. Status 1 only
                        // attaches the button listener, and any other value leaves the badge
                        // untouched.
                        int invoiceStatus = paymentJsonObject.getInt("status");

                        //check invoice status
                        switch(invoiceStatus) {

                            // Waiting for payment: a primary-coloured badge, plus the how-to-pay
                            // button with a TransactionDetailClickListener of action 1 attached.
                            case(0): {

                                //payment waiting
                                ((TransactionDetail) target).statusBadge.setText(
                                        ((TransactionDetail) target).getString(R.string.waiting_payment)
                                );
                                ((TransactionDetail) target).statusBadge.setBackground(
                                        ContextCompat.getDrawable(
                                                ((TransactionDetail) target).activity,
                                                R.drawable.badge_primary
                                        )
                                );
                                ((TransactionDetail) target).statusBadge.setVisibility(View.VISIBLE);

                                //show how-to-pay button
                                ((TransactionDetail) target).howToPayButton.setVisibility(View.VISIBLE);
                                ((TransactionDetail) target).howToPayButton.setOnClickListener(
                                        new TransactionDetailClickListener(
                                                (TransactionDetail) target,
                                                1
                                        )
                                );

                                break;
                            }

                            // Status 1 shows no badge and does not make the button visible. It
                            // only sets the same click listener on howToPayButton as status 0.
                            case(1): {

                                //cek status
                                ((TransactionDetail) target).howToPayButton.setOnClickListener(
                                        new TransactionDetailClickListener(
                                                (TransactionDetail) target,
                                                1
                                        )
                                );
                                break;
                            }
                            // Paid is shown with the green badge drawable; no payment button is
                            // attached.
                            case(2):{

                                //paid
                                ((TransactionDetail) target).statusBadge.setText(
                                        ((TransactionDetail) target).getString(R.string.paid)
                                );
                                ((TransactionDetail) target).statusBadge.setBackground(
                                        ContextCompat.getDrawable(
                                                ((TransactionDetail) target).activity,
                                                R.drawable.badge_green
                                        )
                                );
                                ((TransactionDetail) target).statusBadge.setVisibility(View.VISIBLE);

                                break;
                            }

                            // Cancelled is shown with the red badge drawable.
                            case(9):{

                                //cancelled
                                ((TransactionDetail) target).statusBadge.setText(
                                        ((TransactionDetail) target).getString(R.string.cancelled)
                                );
                                ((TransactionDetail) target).statusBadge.setBackground(
                                        ContextCompat.getDrawable(
                                                ((TransactionDetail) target).activity,
                                                R.drawable.badge_red
                                        )
                                );
                                ((TransactionDetail) target).statusBadge.setVisibility(View.VISIBLE);

                                break;
                            }
                        }

                        //is this a user donation
                        if(invoiceType.equals("DONASI_BELI")) {

                            //update item list
                            ((TransactionDetail) target).apiClient.jsonArrayToList(
                                    ((TransactionDetail) target).items,
                                    result.getJSONArray("data")
                            );

                            //update adapter
                            ((TransactionDetail) target).adapter.notifyDataSetChanged();

                        } else {

                            //this is points transaction
                            ((TransactionDetail) target).recyclerView.setVisibility(View.GONE);
                            ((TransactionDetail) target).pointContainer.setVisibility(View.VISIBLE);
                            // A points transaction takes its amount from the first data row only.
                            // An empty array throws here and is caught below after the earlier
                            // fields have already been filled.
                            int pointTotal = result.getJSONArray("data").getJSONObject(0)
                                    .getInt("sub_total");
                            ((TransactionDetail) target).pointValue.setText(
                                    "Rp. " + formatter.format(pointTotal)
                            );
                        }

                    } else {

                        //show warning
                        ((TransactionDetail) target).warningLayout.setVisibility(View.VISIBLE);
                        ((TransactionDetail) target).warningText.setText(result.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            // Appends one page of the user's donation list. The same handler is given to both
            // click listeners below, so a tap can reach this screen again through it.
            case (23): {

                UserDonationList callback = (UserDonationList) target;

                try {
                    // loading is cleared first, so the scroll logic can ask for another page even
                    // if parsing below fails.
                    callback.loading = false;
                    if(result.getInt("code") == 200) {

                        //check if has more items
                        if(result.getInt("show") > 0) {

                            // total is the server's full count and show is this page's size. Pages
                            // of 10 out of 25 give itemCount 25, and shownCount 10 then 20, which
                            // lets the list compare the two to decide whether more pages remain.
                            callback.itemCount = result.getInt("total");
                            callback.shownCount += result.getInt("show");
                            callback.apiClient.jsonArrayToList(
                                    callback.items,
                                    result.getJSONArray("data")
                            );
                            callback.adapter.notifyDataSetChanged();
                            callback.progressLayout.setVisibility(View.GONE);
                            callback.swipeRefresh.setVisibility(View.VISIBLE);
                            callback.progressContainer.setVisibility(View.GONE);
                        }

                        // This check is separate from the show check. A total of 0 switches to the
                        // empty layout whose button uses listener action 0, while a later page
                        // with show 0 and a nonzero total leaves the list as it is.
                        if(result.getInt("total") == 0) {
                            callback.progressLayout.setVisibility(View.GONE);
                            callback.emptyLayout.setVisibility(View.VISIBLE);
                            callback.emptyText.setText(callback.getString(R.string.not_found));
                            callback.emptyButton.setOnClickListener(new DonationListClickListener(this, 0));
                        }

                    } else {

                        callback.warningLayout.setVisibility(View.VISIBLE);
                        callback.warningText.setText(result.getString("msg"));
                        callback.progressLayout.setVisibility(View.GONE);
                        callback.swipeRefresh.setVisibility(View.GONE);
                        callback.progressContainer.setVisibility(View.GONE);
                        // On a non-200 code, the list and all progress views are hidden and the
                        // warning button gets DonationListClickListener action 1.
                        callback.warningButton.setOnClickListener(new DonationListClickListener(this, 1));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Receives the stream address for a book download. Only a 200 code continues the
            // download; other codes do nothing. Only JSONException is caught here.
            case (25): {

                try {

                    if (result.getInt("code") == 200) {

                        //get valid url
                        String url = result.getJSONObject("data").getString("stream");
                        Log.d("[EBOOKS]", "GOT URL STREAM");
                        // The downloader itself is the target, and requestContent is given both
                        // the downloader and the address read from data.stream.
                        KBADownloader.requestContent(((KBADownloader) target), url);
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }

                break;
            }

            // Any kind not matched above treats target as SyncData and deletes every row of the
            // borrow table in its local database.
            default: {

                //clear borrow docs
                try {
                    SQLiteDatabase db = ((SyncData) target).apiClient.getWritableDatabase();
                    // The statement has no WHERE clause, so all borrow rows are removed, not only
                    // those in this result.
                    db.execSQL("DELETE FROM borrow");
                    db.close();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                break;
            }

        }
    }

    /**
     * A transport failure such as a timeout or refused connection ends here. Nothing is written or
     * deleted, so any earlier file stays in place.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    /**
     * Receives the result of an activity launched from EditDonationProfile, and ignores kind. When
     * a photo Uri comes back, it is decoded, saved as a JPEG, wrapped as an upload body and
     * previewed. photoChanged marks that an upload body is ready.
     */
    @Override
    public void onActivityResult(Object o) {

        ActivityResult result = (ActivityResult) o;
        // -1 is Activity.RESULT_OK; a cancelled pick or a missing Intent leaves the profile photo
        // untouched.
        if(result.getResultCode() == -1) {
            if(result.getData() != null) {

                // getData can itself be null if the returned Intent carries no Uri. In that case
                // getBitmap throws and the catch below only logs it.
                Uri singleImageUri = result.getData().getData();
                try {

                    //get selected image
                    (((EditDonationProfile) target)).photoBitmap = MediaStore.Images.Media
                            .getBitmap(
                                    (((EditDonationProfile) target)).self.getContentResolver(),
                                    singleImageUri);
                    (((EditDonationProfile) target)).photoFile = (((EditDonationProfile) target)).apiClient
                            .saveBitmapAsJpeg(
                                    (((EditDonationProfile) target)).photoBitmap,
                                    (((EditDonationProfile) target)).apiClient.getUserId() + ".jpg"
                            );
                    // The request body and preview are only set when saving succeeded. A null file
                    // leaves photoChanged as it was, so an upload is not attempted with a missing
                    // file.
                    if ((((EditDonationProfile) target)).photoFile != null) {

                        //prepare upload body
                        (((EditDonationProfile) target)).requestBody = RequestBody.create(
                                (((EditDonationProfile) target)).photoFile,
                                MediaType.parse("image/jpeg")
                        );

                        //show image
                        RequestManager requestManager = Glide.with((((EditDonationProfile) target)).self);
                        com.bumptech.glide.RequestBuilder<Drawable> request = requestManager.load((((EditDonationProfile) target)).photoBitmap);
                        // Both caches are skipped, so the preview shows the bitmap just picked
                        // rather than an earlier image loaded for the same view.
                        DiskCacheStrategy cachePolicy = DiskCacheStrategy.NONE;
                        request
                                .fitCenter()
                                .circleCrop()
                                .placeholder(R.mipmap.ic_launcher)
                                .diskCacheStrategy(cachePolicy)
                                .skipMemoryCache(true)
                                .into((((EditDonationProfile) target)).profileImage);

                        //mark image as changed
                        (((EditDonationProfile) target)).photoChanged = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Kind 1 success: starts the Reader activity from the adapter's context in read mode. The
     * book's data object is passed as a JSON string extra. A non-200 code shows the server message
     * as a toast instead.
     */
    private void openReader(JSONObject result) {

        try {

            //get result code
            if (result.getInt("code") == 200) {

                //start reader activity
                String bookData = result.getJSONObject("data").toString();

                // open reader, in read mode
                Intent getBook = new Intent(((ContentAdapter) target).context, Reader.class);
                // Reader receives the book as text under "data", with "read_mode" true, and must
                // parse the string again on its side.
                getBook.putExtra("read_mode", true);
                getBook.putExtra("data", bookData);
                ((ContentAdapter) target).context.startActivity(getBook);

            } else {

                //show warning
                Toast.makeText(((ContentAdapter) target).context, result.getString("msg"), Toast.LENGTH_SHORT)
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kind 3 success. The progress views are hidden before the try, so they go away even when the
     * result cannot be parsed.
     */
    private void showIntegrationList(JSONObject result) {

        //hide progress
        ((AppIntegration) target).progressLayout.setVisibility(View.GONE);
        ((AppIntegration) target).progressText.setVisibility(View.GONE);
        try {

            // On code 200 the content layout is shown even for an empty array, which then displays
            // an empty list. Other codes show the warning, and its retry button gets
            // RetryClickListener kind 5 with this handler.
            if(result.getInt("code") == 200) {

                //show recyclerview, if has items
                ((AppIntegration) target).contentLayout.setVisibility(View.VISIBLE);
                JSONArray itemList = result.getJSONArray("data");
                if(itemList.length() > 0) {

                    //get item list
                    ((AppIntegration) target).apiClient.jsonArrayToList(
                            ((AppIntegration) target).integrations,
                            itemList
                    );

                    //notify adapter
                    ((AppIntegration) target).adapter.notifyDataSetChanged();
                }

            } else {

                //warning
                ((AppIntegration) target).warningLayout.setVisibility(View.VISIBLE);
                ((AppIntegration) target).warningText.setText(result.getString("msg"));
                ((AppIntegration) target).retryButton.setOnClickListener(new RetryClickListener(5, this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kind 4 success: appends one page of read books. loading is cleared first so the next page
     * can be requested. Errors go to RequestBuilder.logError rather than printStackTrace.
     */
    private void showBooksRead(JSONObject result) {

        try {

            ((BooksRead) target).loading = false;

            ((BooksRead) target).progressLayout.setVisibility(View.GONE);
            ((BooksRead) target).loadingLayout.setVisibility(View.GONE);
            if (result.getInt("code") == 200) {

                // show recyclerview, if has items
                ((BooksRead) target).contentLayout.setVisibility(View.VISIBLE);
                // pageCount is replaced by "count" while totalCount adds up each page's "total".
                // Two pages that each report 10 therefore leave totalCount at 20.
                if (result.getInt("total") > 0) {

                    ((BooksRead) target).pageCount = result.getInt("count");
                    ((BooksRead) target).totalCount += result.getInt("total");

                    //populate items
                    ((BooksRead) target).apiClient.jsonArrayToList(
                            ((BooksRead) target).books,
                            result.getJSONArray("data")
                    );

                    //notify adapter
                    ((BooksRead) target).adapter.notifyDataSetChanged();
                }

            } else {

                //show warning
                ((BooksRead) target).contentLayout.setVisibility(View.GONE);
                ((BooksRead) target).warningText.setText(result.getString("msg"));
                ((BooksRead) target).warningLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

            // log error
            RequestBuilder.logError(e, "[EBOOKS]");
        }
    }

    /**
     * Kind 12 success: fills the news screen from the data object. The raw result is logged under
     * "[EBOOKS]" first.
     */
    private void showNewsDetail(JSONObject result) {

        try {

            Log.d("[EBOOKS]", result.toString());
            if(result.getInt("code") == 200) {

                //get data object
                JSONObject data = result.getJSONObject("data");

                //show header image
                RequestCreator picasso = ((NewsDetail) target).apiClient.createPicasso().load(data.getString("pic_header"));
                // fit needs the target view to have been laid out, centerCrop fills it, and the
                // corners are rounded with a radius of 22. The null callback means load errors are
                // not reported here.
                picasso.fit();
                picasso.centerCrop();
                picasso.transform(new RoundedCornerTransform(22));
                picasso.into(((NewsDetail) target).newsImage, null);

                //show other details
                ((NewsDetail) target).titleText.setText(data.getString("title"));
                ((NewsDetail) target).dateText.setText(data.getString("tgl_tayang"));
                ((NewsDetail) target).ownerText.setText(data.getString("nama"));
                ((NewsDetail) target).contentText.setText(
                        HtmlCompat.fromHtml(data.getString("news"), 0)
                );


            } else {

                // show warning
                Toast.makeText(
                                ((NewsDetail) target).activity,
                                result.getString("msg"),
                                Toast.LENGTH_SHORT
                        )
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Kind 2 success after a biodata save. What happens depends on whether the account screen is
     * still in edit mode. The result JSON is not read at all, so any success report counts.
     */
    private void onBiodataSaved() {

        try {

            // When editing has ended, the save button is restored, a success snackbar is shown and
            // "BROADCAST_BIODATA" is sent to other screens. While still editing, the screen is
            // only refreshed through AccountDetails.refreshAccount.
            if(!((AccountDetailsCallback) target).account.editing) {

                ((AccountDetailsCallback) target).account.saveButton.setEnabled(true);
                ((AccountDetailsCallback) target).account.saveButton.setText(
                        ((AccountDetailsCallback) target).account.getString(R.string.save)
                );

                // show some success message
                Snackbar.make(
                                ((AccountDetailsCallback) target).account.rootView,
                                ((AccountDetailsCallback) target).account.getString(R.string.successfully_updated),
                                Snackbar.LENGTH_SHORT)
                        .show();

                // notify other screens
                LocalBroadcastManager.getInstance(((AccountDetailsCallback) target).account.activity)
                        .sendBroadcast(new Intent("BROADCAST_BIODATA"));

            } else {

                //update ui if user still visiting edit mode
                AccountDetails.refreshAccount(((AccountDetailsCallback) target).account);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kind 6 success: appends one page of a category's books. loading is cleared first so
     * scrolling can request the next page.
     */
    private void showCategoryBooks(JSONObject result) {

        try {

            ((DetailCategory) target).loading = false;

            // On success both loading views are hidden. On failure only the one for the current
            // page is hidden: the full progressLayout on page 1, the bottom loadingLayout
            // afterwards.
            if (result.getInt("code") == 200) {

                //show recyclerview
                ((DetailCategory) target).progressLayout.setVisibility(View.GONE);
                ((DetailCategory) target).loadingLayout.setVisibility(View.GONE);
                ((DetailCategory) target).swipeRefresh.setVisibility(View.VISIBLE);

                /*
                check if has item (books)
                 */
                if(result.getInt("total") > 0) {

                    ((DetailCategory) target).pageCount = result.getInt("count");
                    ((DetailCategory) target).lastCount += result.getInt("total");
                    ((DetailCategory) target).api.jsonArrayToList(
                            ((DetailCategory) target).books,
                            result.getJSONArray("data")
                    );

                    //notify book adapter
                    ((DetailCategory) target).bookAdapter.notifyDataSetChanged();
                }

            } else {

                //hide progress layout
                if(((DetailCategory) target).page == 1) {
                    ((DetailCategory) target).progressLayout.setVisibility(View.GONE);
                } else {
                    ((DetailCategory) target).loadingLayout.setVisibility(View.GONE);
                }

                //show warning
                ((DetailCategory) target).warningText.setText(result.getString("msg"));
                ((DetailCategory) target).warningLayout.setVisibility(View.VISIBLE);

                //hide recyclerview
                ((DetailCategory) target).swipeRefresh.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kind 17 success: appends one page of a section's items. It follows the same page-1 versus
     * later-page rule as the category list for choosing which loading view to hide.
     */
    private void showSectionDetail(JSONObject result) {

        try {

            ((SectionDetail) target).loading = false;

            if(result.getInt("code") == 200) {

                //show recyclerview
                Log.d("[EBOOKS]", result.toString());
                if(((SectionDetail) target).page == 1) {
                    ((SectionDetail) target).progressLayout.setVisibility(View.GONE);
                } else {
                    ((SectionDetail) target).loadingLayout.setVisibility(View.GONE);
                }
                ((SectionDetail) target).swipeRefreshLayout.setVisibility(View.VISIBLE);

                //add loaded content
                ((SectionDetail) target).errorCount = result.getInt("count");
                if(result.getInt("total") > 0) {

                    ((SectionDetail) target).loadedCount += ((SectionDetail) target).errorCount;
                    JSONArray resultArray = result.getJSONArray("data");

                    //populate adapter
                    ((SectionDetail) target).apiClient.jsonArrayToList(
                            ((SectionDetail) target).items,
                            resultArray
                    );

                    //update rv
                    ((SectionDetail) target).adapter.notifyDataSetChanged();
                }


            } else {

                //hide progress layout
                if(((SectionDetail) target).page == 1) {
                    ((SectionDetail) target).progressLayout.setVisibility(View.GONE);
                } else {
                    ((SectionDetail) target).loadingLayout.setVisibility(View.GONE);
                }

                //show warning
                ((SectionDetail) target).warningText.setText(result.getString("msg"));
                ((SectionDetail) target).warningLayout.setVisibility(View.VISIBLE);

                //hide refresh layout
                ((SectionDetail) target).swipeRefreshLayout.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kind 7 success: fills the donor detail with name, position, photo and description, then
     * lists the donor's items. On a non-200 code only a toast with the server's message is shown.
     */
    private void showDonationDetail(JSONObject result) {

        try {

            if (result.getInt("code") == 200) {

                //...populate detail items
                JSONObject data = result.getJSONObject("data");
                ((DetailUserDonation) target).nameText.setText(data.getString("nama"));
                ((DetailUserDonation) target).subNameText.setText(data.getString("jabatan"));
                String photoUrl = data.getString("foto");
                RequestManager requestManager = Glide.with(((DetailUserDonation) target).self);
                com.bumptech.glide.RequestBuilder<Drawable> request = requestManager.load(photoUrl);
                // The round photo skips both Glide caches, so it is fetched again each time the
                // detail is shown.
                request
                        .fitCenter()
                        .circleCrop()
                        .placeholder(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(((DetailUserDonation) target).photoImage);
                ((DetailUserDonation) target).descriptionText.setText(data.getString("deskripsi"));
                // The item list is nested under data.data, not at the top level of the result.
                JSONArray itemArray = data.getJSONArray("data");

                //get items
                ((DetailUserDonation) target).apiClient.jsonArrayToList(
                        ((DetailUserDonation) target).items,
                        itemArray
                );

                //attach adapter to rv
                ContentAdapter adapter = new ContentAdapter(
                        4,
                        ((DetailUserDonation) target).self,
                        ((DetailUserDonation) target).items
                );
                ((DetailUserDonation) target).recyclerView.setAdapter(adapter);

                //add item decoration for spacing
                ((DetailUserDonation) target).recyclerView.addItemDecoration(new LinearSpacingDecoration(16));

            } else {

                //show warning
                Toast.makeText(
                                ((DetailUserDonation) target).self,
                                result.getString("msg"),
                                Toast.LENGTH_SHORT
                        )
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    update a profile field (address or biodata)
     */
    public void submitProfileField(String key, String value) {

        //show progress dialog
        ProgressDialogBuilder progressDialog = new ProgressDialogBuilder(
                ((DetailBookClickListener) target).activity.activity
        );
        progressDialog.setMessage(
                ((DetailBookClickListener) target).activity.getString(R.string.please_wait)
        );
        AlertDialog dialog = progressDialog.create();
        dialog.show();

        //is address field
        RequestBody body;
        String url;
        // The five keys "id_provinsi", "id_kota", "id_kecamatan", "id_kelurahan" and "alamat" go
        // to the address endpoint; every other key goes to the biodata endpoint. Both branches
        // send the same single-pair form body.
        if(key.equals("id_provinsi") || key.equals("id_kota") ||
                key.equals("id_kecamatan") || key.equals("id_kelurahan") ||
                key.equals("alamat")) {

            //set new request body
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            names.add(key);
            // The same values list is passed twice. buildFormBody adds value to it before pairing,
            // so names and values each hold one entry. For example, key "alamat" and value "X"
            // produce the form body alamat=X.
            body = buildFormBody(
                    values,
                    value,
                    names,
                    values
            );

            //update url
            url = "https://books.example/api/wl/updateAddress";

        } else {

            //...or other fields
            //set new request body
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            names.add(key);
            body = buildFormBody(
                    values,
                    value,
                    names,
                    values
            );

            //update url
            url = "https://books.example/api/wl/updateBiodata";
        }

        // dispatch the post request
        ((DetailBookClickListener) target).activity.api.postRequest(
                url,
                body,
                new DetailBookCallback2(((DetailBookClickListener) target).activity, 2),
                dialog
        );
    }

    /*
    get contents
     */
    private void showDonationCart(JSONObject result) {

        // Kind 8 success: fills the donation cart. The progress layout is hidden before the code
        // check so it goes away on both paths.
        try {

            //hide progress
            ((DonationCart) target).progressLayout.setVisibility(View.GONE);
            if(result.getInt("code") == 200) {

                //show container
                ((DonationCart) target).scrollContainer.setVisibility(View.VISIBLE);
                if(result.getInt("total") > 0) {

                    //set subtotal and total
                    final NumberFormat formatter = new DecimalFormat("#,###,###");
                    // The response's total serves both as the has-items check and as the amount
                    // shown. A total of 150000 sets subTotal and total to it, resets discount to 0
                    // and displays "Rp. 150,000" under a comma-grouping locale.
                    int total = result.getInt("total");
                    ((DonationCart) target).subTotal = total;
                    ((DonationCart) target).total = total;
                    ((DonationCart) target).discount = 0;
                    ((DonationCart) target).subTotalText.setText("Rp. " + formatter.format(
                            ((DonationCart) target).subTotal
                    ));
                    ((DonationCart) target).totalText.setText("Rp. " + formatter.format(
                            ((DonationCart) target).total
                    ));

                    //populate list
                    ((DonationCart) target).apiClient.jsonArrayToList(
                            ((DonationCart) target).cartItems,
                            result.getJSONArray("data")
                    );
                    ((DonationCart) target).adapter.notifyDataSetChanged();

                } else {

                    //update total and hide applied promo
                    ((DonationCart) target).subTotalText.setText("Rp. 0");
                    ((DonationCart) target).totalText.setText("Rp. 0");
                    ((DonationCart) target).discountText.setText("Rp. 0");
                    ((DonationCart) target).redeemContainer.setVisibility(View.GONE);

                    //disable payment button
                    ((DonationCart) target).paymentButton.setEnabled(false);
                }

            } else {

                //show warning
                ((DonationCart) target).warningLayout.setVisibility(View.VISIBLE);
                ((DonationCart) target).warningText.setText(result.getString("msg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a pool that keeps up to 5 idle connections, each alive for 5 units of the given time
     * unit.
     */
    public ResponseHandler(TimeUnit timeUnit) {
        this(new ConnectionPool(5, 5, timeUnit));
    }

    /**
     * Sets kind 27, which matches no case in onSuccess2 or onRefresh and falls into their default
     * branches. The pool is stored as target.
     */
    public ResponseHandler(ConnectionPool pool) {
        this.kind = 27;
        this.target = pool;
    }

    /**
     * Defaults to minutes, so idle connections in the pool are kept for up to five minutes.
     */
    public ResponseHandler() {
        this(TimeUnit.MINUTES);
    }

    /*
    Adds value to values, then builds the form body of names and sameValues, pair by pair.
     */
    private static FormBody buildFormBody(List<String> values, String value, List<String> names, List<String> sameValues) {
        values.add(value);
        FormBody.Builder builder = new FormBody.Builder();
        // Names and values are paired by index, so their order decides which value goes with which
        // field name.
        for (int i = 0; i < names.size(); i++) {
            builder.add(names.get(i), sameValues.get(i));
        }
        return builder.build();
    }
}
