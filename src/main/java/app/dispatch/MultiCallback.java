/*
 * Routes Android refresh events, a JSON response listener and payment SDK callbacks to one target
 * object, with the int kind fixed at construction choosing the branch each callback takes. Each
 * branch casts target to the type it expects, so a kind paired with a target of another type fails
 * with ClassCastException when the callback fires. Results are handed on by writing fields of the
 * target (transactionResponse, savedCards, page, hasItems) and then calling into its view or
 * loader. A successful JSON response starts a second GET request, and saved-card results are
 * de-duplicated, stored on the presenter and copied into the SDK's credit card as saved tokens.
 */
package app.dispatch;

import app.util.RequestBuilder;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import listeners.ClickListener;
import listeners.ItemClickListener;



import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.midtrans.sdk.corekit.callback.GetCardCallback;
import com.midtrans.sdk.corekit.callback.GetTransactionStatusCallback;
import com.midtrans.sdk.corekit.callback.TransactionCallback;
import com.midtrans.sdk.corekit.core.Logger;
import com.midtrans.sdk.corekit.core.MidtransSDK;
import com.midtrans.sdk.corekit.models.SaveCardRequest;
import com.midtrans.sdk.corekit.models.TransactionResponse;
import com.midtrans.sdk.corekit.models.snap.CreditCard;
import com.midtrans.sdk.corekit.models.snap.MerchantData;
import com.midtrans.sdk.corekit.models.snap.SavedToken;
import com.midtrans.sdk.corekit.models.snap.TransactionStatusResponse;
import com.midtrans.sdk.uikit.views.creditcard.details.CreditCardDetailsActivity;
import com.midtrans.sdk.uikit.views.creditcard.saved.SavedCreditCardActivity;
import com.midtrans.sdk.uikit.views.gopay.payment.GoPayPaymentActivity;
import com.midtrans.sdk.uikit.views.mandiri_clickpay.MandiriClickPayActivity;
import com.midtrans.sdk.uikit.views.shopeepay.payment.ShopeePayPaymentActivity;
import com.midtrans.sdk.uikit.views.uob.app.UobAppPaymentActivity;

import catalog.CatalogueResponseCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;


import payment.PointsBase;
import payment.PaymentView;

import errors.ErrorMapper;

import androidx.appcompat.app.AlertDialog;



import okhttp3.FormBody;

import org.json.JSONObject;

import util.Utils;



import app.donation.adapter.LibraryListAdapter;
import app.donation.adapter.AffiliateClickListener;

import app.dialog.SelectionListener;
import app.dialog.ProgressDialogBuilder;


import app.callbacks.BookShelfFragment;
import app.callbacks.CatalogueFragment;
import app.callbacks.HomeFragment;
import app.callbacks.NewsFragment;



import network.ResponseCallback;

import app.library.JsonResponseListener;
import app.library.LibraryDatabase;

import card.CreditCardPresenter;

import savedcard.SavedCardPresenter;
import savedcard.SavedCardView;

import checkout.PaymentHolder;
import shopeepay.ShopeePaymentHolder;

/**
 * Shared callback object; {@code kind} selects which behaviour applies and
 * {@code target} holds the object the callback acts on.
 */
public final class MultiCallback
        implements SwipeRefreshLayout.OnRefreshListener,
        TransactionCallback,
        GetTransactionStatusCallback,
        GetCardCallback,
        JsonResponseListener {

    /**
     * Branch selector read by the switch in every overridden callback; values no switch lists fall
     * to its default branch.
     */
    public final int kind;
    /**
     * Object the chosen branch casts and acts on: a fragment, a presenter or a payment holder,
     * depending on kind.
     */
    public final Object target;

    /**
     * Both fields are final, so a given instance always dispatches the same way to the same
     * target.
     */
    public MultiCallback(final int k, final Object o) {
        this.kind = k;
        this.target = o;
    }

    /**
     * Reads the partner id from the row data of the affiliate click listener held in target, shows
     * a modal progress dialog and posts that id as a form field. The response goes to a
     * CatalogueResponseCallback built on the adapter, and the dialog is handed to postRequest with
     * it.
     */
    public final void registerPartner() {
        final AffiliateClickListener cp = (AffiliateClickListener) target;
        final LibraryListAdapter listener = cp.adapter;
        final HashMap map = cp.data;
        // A missing "id_mitra" key yields null here, which is then passed to FormBody.Builder.add.
        final String partnerId = (String) map.get("id_mitra");
        String str = (String) map.get("nama_mitra");
        final ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(listener.context);
        dialogBuilder.setMessage(listener.context.getString(R.string.registering_account));
        final AlertDialog loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        final FormBody formBodyBuilder = new FormBody.Builder().add("id_mitra", partnerId).build();
        final CatalogueResponseCallback callbackAdapter = new CatalogueResponseCallback(26, listener);
        listener.helper.postRequest("https://books.example/api/wl/directRegistration", formBodyBuilder, callbackAdapter, loadingDialog);
    }

    /**
     * Every kind takes the default branch: the error payload is ignored, an authentication-error
     * Snackbar is shown on the home fragment's refresh layout, and a logout broadcast is sent.
     */
    @Override
    public final void onFailure2(final JSONObject jsonObject) {
        switch (this.kind) {
            default: {
                final HomeFragment dd = (HomeFragment) target;
                // A duration of -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make(
                                dd.refreshLayout,
                                dd.getString(R.string.error_authentication),
                                -1
                        )
                        .show();
                // Passes the action string with the app-local LocalBroadcastManager, so only
                // receivers registered in this process would get it.
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(dd.context)
                );
                break;
            }
        }
    }

    /**
     * Every kind takes the default branch, treating target as a HomeFragment and the JSON as a
     * list response with "code", "total", "data" and "msg" keys.
     */
    @Override
    public final void onSuccess2(final JSONObject jsonObject) {
        switch (this.kind) {
            default: {
                try {
                    if (jsonObject.getInt("code") == 200) {
                        final HomeFragment dd = (HomeFragment) target;
                        // For example total 3 sets hasItems true and replaces donationList with
                        // "data"; total 0 sets it false and leaves donationList as it was.
                        dd.hasItems = (jsonObject.getInt("total") > 0);
                        if (dd.hasItems) {
                            dd.donationList = jsonObject.getJSONArray("data");
                        }
                        final HomeFragment dd2 = (HomeFragment) target;
                        // 0 is View.VISIBLE: the loading view is shown again while the follow-up
                        // request runs.
                        dd2.loadingView.setVisibility(0);
                        dd2.loadingText.setText(dd2.getString(R.string.please_wait));
                        // The second GET is only issued after a code-200 response, and its result
                        // goes to a LibraryActionCallback built on the same fragment; the null
                        // third argument takes the place of a dialog.
                        dd2.apiClient.getRequest(
                                "https://books.example/api/wl/initialData",
                                new LibraryActionCallback(27, dd2),
                                null
                        );
                    } else {
                        ((HomeFragment) target).loadingView.setVisibility(8);
                        ((HomeFragment) target).errorView.setVisibility(0);
                        ((HomeFragment) target).errorText.setText(jsonObject.getString("msg"));
                    }
                } catch (Exception ex) {
                    // A missing key throws JSONException, which is only printed, so the views stay
                    // as far as the branch got before the throw.
                    ex.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Pull-to-refresh handler: the default branch reloads a news list, kind 26 reloads a bookshelf
     * list.
     */
    @Override
    public final void onRefresh() {
        switch (this.kind) {
            default: {
                final NewsFragment d = (NewsFragment) target;
                // The spinner is turned off at once instead of waiting for the reload to finish.
                d.refreshLayout.setRefreshing(false);
                d.items.clear();
                // Paging restarts at 1 after the list is emptied, so loadNews fetches the first
                // page rather than appending the next one.
                d.page = 1;
                d.loadNews();
                return;
            }
            case 26: {
                final BookShelfFragment i = (BookShelfFragment) target;
                i.refreshLayout.setRefreshing(false);
                i.books.clear();
                // The adapter is notified right after clear so it does not keep showing rows that
                // were removed.
                i.bookAdapter.notifyDataSetChanged();
                i.page = 1;
                i.loadShelf();
                return;
            }
        }
    }

    /**
     * Posts a form with the content id s and a fixed quantity of 1 while a modal dialog is shown.
     * n is passed into the ResponseCallback together with this instance, so target must be a
     * CatalogueFragment both here and for any later use of this instance.
     */
    public final void addItemToCart(final int n, final String s) {
        final CatalogueFragment catalogueFragment = (CatalogueFragment) target;
        final ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(catalogueFragment.context);
        dialogBuilder.setMessage(catalogueFragment.context.getString(R.string.adding_item));
        final AlertDialog loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        final FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("id_konten", s);
        formBuilder.add("qty", "1");
        final FormBody b = formBuilder.build();
        // The dialog goes to postRequest along with the callback.
        catalogueFragment.apiClient.postRequest("https://books.example/api/wl/setTroli2", b, new ResponseCallback(n, 8, this), loadingDialog);
    }

    /**
     * SDK error callback: each payment kind passes the Throwable to a() on the view of its holder;
     * kinds 14 and 15 go through the credit-card and saved-card presenters instead.
     */
    @Override
    public final void onError(final Throwable th) {
        switch (this.kind) {
            // The default branch and kinds 11, 12 and 17 take the same path through PaymentView.
            default: {
                ((PaymentView) ((PaymentHolder) target).view).a(th);
                return;
            }
            case 11: {
                ((PaymentView) ((PaymentHolder) target).view).a(th);
                return;
            }
            case 12: {
                ((PaymentView) ((PaymentHolder) target).view).a(th);
                return;
            }
            // The message shown comes from ErrorMapper.map, and it is only shown while H is true
            // on the activity.
            case 14: {
                final CreditCardDetailsActivity creditCardDetailsActivity = (CreditCardDetailsActivity) ((CreditCardPresenter) target).view;
                creditCardDetailsActivity.w();
                if (creditCardDetailsActivity.H) {
                    creditCardDetailsActivity.w();
                    Utils.showMessage(creditCardDetailsActivity, ErrorMapper.map(creditCardDetailsActivity, th).message);
                    return;
                }
                return;
            }
            case 15: {
                final SavedCreditCardActivity savedCreditCardActivity = (SavedCreditCardActivity) ((SavedCardPresenter) target).view;
                // R(null) is only called while H is true, but the error is logged in either case.
                if (savedCreditCardActivity.H) {
                    savedCreditCardActivity.R(null);
                }
                Logger.e("SavedCreditCardPresenter", "getCards:" + th.getMessage());
                return;
            }
            case 16: {
                ((GoPayPaymentActivity) ((PaymentHolder) target).view).a(th);
                return;
            }
            case 17: {
                ((PaymentView) ((PaymentHolder) target).view).a(th);
                return;
            }
            case 18: {
                ((MandiriClickPayActivity) ((PaymentHolder) target).view).a(th);
                return;
            }
            // Kind 19 expects a ShopeePaymentHolder as target rather than a PaymentHolder.
            case 19: {
                ((ShopeePayPaymentActivity) ((ShopeePaymentHolder) target).view).a(th);
                return;
            }
            case 20: {
                ((UobAppPaymentActivity) ((PaymentHolder) target).view).a(th);
                return;
            }
        }
    }

    /**
     * Transaction failure: each branch stores the response on its holder first, then passes it to
     * the view's g(). The branches differ only in the holder type and the view cast.
     */
    @Override
    public final void onFailure(final TransactionResponse i, final String s) {
        switch (this.kind) {
            default: {
                final PaymentHolder paymentHolder = (PaymentHolder) target;
                paymentHolder.transactionResponse = i;
                ((PaymentView) paymentHolder.view).g(i);
                return;
            }
            case 11: {
                final PaymentHolder paymentHolder2 = (PaymentHolder) target;
                paymentHolder2.transactionResponse = i;
                ((PaymentView) paymentHolder2.view).g(i);
                return;
            }
            case 12: {
                final PaymentHolder paymentHolder3 = (PaymentHolder) target;
                paymentHolder3.transactionResponse = i;
                ((PaymentView) paymentHolder3.view).g(i);
                return;
            }
            case 16: {
                final PaymentHolder paymentHolder4 = (PaymentHolder) target;
                paymentHolder4.transactionResponse = i;
                ((GoPayPaymentActivity) paymentHolder4.view).g(i);
                return;
            }
            case 17: {
                final PaymentHolder paymentHolder5 = (PaymentHolder) target;
                paymentHolder5.transactionResponse = i;
                ((PaymentView) paymentHolder5.view).g(i);
                return;
            }
            case 18: {
                final PaymentHolder paymentHolder6 = (PaymentHolder) target;
                paymentHolder6.transactionResponse = i;
                ((MandiriClickPayActivity) paymentHolder6.view).g(i);
                return;
            }
            // Kind 19 again uses ShopeePaymentHolder, whose transactionResponse field is separate
            // from PaymentHolder's.
            case 19: {
                final ShopeePaymentHolder paymentHolder7 = (ShopeePaymentHolder) target;
                paymentHolder7.transactionResponse = i;
                ((ShopeePayPaymentActivity) paymentHolder7.view).g(i);
                return;
            }
            case 20: {
                final PaymentHolder paymentHolder8 = (PaymentHolder) target;
                paymentHolder8.transactionResponse = i;
                ((UobAppPaymentActivity) paymentHolder8.view).g(i);
                return;
            }
        }
    }

    /**
     * Transaction success mirrors onFailure: store the response on the holder, then pass it to the
     * view's f(). The kinds here are the same as in onFailure.
     */
    @Override
    public final void onSuccess(final TransactionResponse i) {
        switch (this.kind) {
            default: {
                final PaymentHolder paymentHolder = (PaymentHolder) target;
                paymentHolder.transactionResponse = i;
                ((PaymentView) paymentHolder.view).f(i);
                return;
            }
            case 11: {
                final PaymentHolder paymentHolder2 = (PaymentHolder) target;
                paymentHolder2.transactionResponse = i;
                ((PaymentView) paymentHolder2.view).f(i);
                return;
            }
            case 12: {
                final PaymentHolder paymentHolder3 = (PaymentHolder) target;
                paymentHolder3.transactionResponse = i;
                ((PaymentView) paymentHolder3.view).f(i);
                return;
            }
            case 16: {
                final PaymentHolder paymentHolder4 = (PaymentHolder) target;
                paymentHolder4.transactionResponse = i;
                ((GoPayPaymentActivity) paymentHolder4.view).f(i);
                return;
            }
            case 17: {
                final PaymentHolder paymentHolder5 = (PaymentHolder) target;
                paymentHolder5.transactionResponse = i;
                ((PaymentView) paymentHolder5.view).f(i);
                return;
            }
            case 18: {
                final PaymentHolder paymentHolder6 = (PaymentHolder) target;
                paymentHolder6.transactionResponse = i;
                ((MandiriClickPayActivity) paymentHolder6.view).f(i);
                return;
            }
            case 19: {
                final ShopeePaymentHolder paymentHolder7 = (ShopeePaymentHolder) target;
                paymentHolder7.transactionResponse = i;
                ((ShopeePayPaymentActivity) paymentHolder7.view).f(i);
                return;
            }
            case 20: {
                final PaymentHolder paymentHolder8 = (PaymentHolder) target;
                paymentHolder8.transactionResponse = i;
                ((UobAppPaymentActivity) paymentHolder8.view).f(i);
                return;
            }
        }
    }

    /**
     * Status lookups do not switch on kind; target must be a CreditCardPresenter. Failure and
     * success take the same steps and differ only in the log text.
     */
    @Override
    public final void onFailure(final TransactionStatusResponse transactionStatusResponse, final String s) {
        final CreditCardPresenter creditCardPresenter = (CreditCardPresenter) target;
        // The status response is converted with PointsBase.toTransactionResponse, so the presenter
        // and the activity only ever see a TransactionResponse.
        final TransactionResponse response = PointsBase.toTransactionResponse(transactionStatusResponse);
        creditCardPresenter.transactionResponse = response;
        final CreditCardDetailsActivity activity = (CreditCardDetailsActivity) creditCardPresenter.view;
        Logger.d("CreditCardDetailsActivity", "rba>onGetTransactionStatusFailure()");
        activity.w();
        // w() is called every time, while b0 only gets the response when H is true.
        if (activity.H) {
            activity.b0(response);
        }
    }

    /**
     * Same path as the status failure above: convert, store on the presenter, call w(), then b0 if
     * H is true.
     */
    @Override
    public final void onSuccess(final TransactionStatusResponse transactionStatusResponse) {
        final CreditCardPresenter creditCardPresenter = (CreditCardPresenter) target;
        final TransactionResponse response = PointsBase.toTransactionResponse(transactionStatusResponse);
        creditCardPresenter.transactionResponse = response;
        final CreditCardDetailsActivity activity = (CreditCardDetailsActivity) creditCardPresenter.view;
        Logger.d("CreditCardDetailsActivity", "rba>onGetTransactionStatusSuccess()");
        activity.w();
        if (activity.H) {
            activity.b0(response);
        }
    }

    /**
     * Card-list failure for a SavedCardPresenter target: the message s is only logged, and the
     * view's R(null) is called if H is true.
     */
    @Override
    public final void onFailure(final String s) {
        final SavedCreditCardActivity savedCreditCardActivity = (SavedCreditCardActivity) ((SavedCardPresenter) target).view;
        if (savedCreditCardActivity.H) {
            savedCreditCardActivity.R(null);
        }
        Logger.d("SavedCreditCardPresenter", "getCards:" + s);
    }

    /**
     * Card-list success: a non-empty list is reordered and de-duplicated, then stored in the
     * presenter and copied into the SDK's credit card as saved tokens. The view is updated
     * afterwards in every case, including a null or empty list.
     */
    @Override
    public final void onSuccess(final ArrayList list) {
        final Object target = this.target;
        if (list != null && !list.isEmpty()) {
            // newest cards first; drop duplicates of the same masked card
            Collections.reverse(list);
            // Worked example: [A ****1111, B ****2222, C ****1111] reversed is [C, B, A]; C and B
            // add their masks, A's mask is already in the set so A is removed, leaving [C, B]. The
            // entry that came last in the original order is the one kept.
            final HashSet set = new HashSet();
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (!set.add(((SaveCardRequest) iterator.next()).getMaskedCard())) {
                    iterator.remove();
                }
            }
            final SavedCardPresenter savedCardPresenter = (SavedCardPresenter) target;
            // The presenter's list is cleared and refilled from the filtered list, so the same
            // list object stays in place with new contents.
            savedCardPresenter.savedCards.clear();
            savedCardPresenter.savedCards.addAll(list);
            final ArrayList f = savedCardPresenter.savedCards;
            // MidtransSDK.getInstance() is read here, so the SDK must already be set up with
            // credit card and merchant data before cards arrive.
            final CreditCard creditCard = MidtransSDK.getInstance().getCreditCard();
            final ArrayList<SavedToken> savedTokens = new ArrayList<>();
            final MerchantData merchantData = MidtransSDK.getInstance().getMerchantData();
            final String priorityCardFeature = merchantData.getPriorityCardFeature();
            if (f != null && !f.isEmpty()) {
                for (final SaveCardRequest saveCardRequest : (ArrayList<SaveCardRequest>) f) {
                    final SavedToken savedToken = new SavedToken();
                    String priorityCardFeature2;
                    // The merchant-wide priority feature becomes the token type when it is
                    // "two_clicks" or when the recurring MID is inactive; otherwise each card
                    // keeps its own type. For example "one_click" with recurring active uses
                    // saveCardRequest.getType(), and "two_clicks" gives every token "two_clicks".
                    if ((priorityCardFeature != null && !priorityCardFeature.isEmpty() && priorityCardFeature.equals("two_clicks")) || !merchantData.getRecurringMidIsActive()) {
                        priorityCardFeature2 = priorityCardFeature;
                    } else {
                        priorityCardFeature2 = saveCardRequest.getType();
                    }
                    savedToken.setTokenType(priorityCardFeature2);
                    savedToken.setMaskedCard(saveCardRequest.getMaskedCard());
                    savedToken.setToken(saveCardRequest.getSavedTokenId());
                    savedTokens.add(savedToken);
                }
            }
            // The new token list replaces the credit card's saved tokens as a whole; this step is
            // skipped for a null or empty list, so the earlier tokens stay.
            creditCard.setSavedTokens(savedTokens);
        }
        // This part runs even when the list was null or empty, so it reads whatever savedCards
        // already held.
        final SavedCardPresenter savedCardPresenter2 = (SavedCardPresenter) target;
        final SavedCardView view = (SavedCardView) savedCardPresenter2.view;
        final ArrayList f2 = savedCardPresenter2.savedCards;
        final SavedCreditCardActivity savedCreditCardActivity = (SavedCreditCardActivity) view;
        savedCreditCardActivity.w();
        if (savedCreditCardActivity.H) {
            // When H is true, a non-empty card list goes to Q and an empty one to R(null).
            if (!f2.isEmpty()) {
                savedCreditCardActivity.Q(f2);
                return;
            }
            savedCreditCardActivity.R(null);
        }
    }
}
