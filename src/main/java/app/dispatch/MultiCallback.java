package app.dispatch;

import common.RequestBuilder;

import android.util.Log;

import androidx.fragment.app.t0_2;

import listeners.ClickListener;
import listeners.ItemClickListener;

import barcode.BarcodeEncoder;

import remote.SignInCallback;
import remote.GoogleSignInApi;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.koushikdutta.async.a0_2;
import com.koushikdutta.async.d0_2;
import com.koushikdutta.async.http.ConnectionClosedException;
import com.koushikdutta.async.t_2;
import com.koushikdutta.async.x_2;
import com.midtrans.sdk.analytics.MixpanelAnalyticsManager;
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

import broadcast.LocalBroadcastManagerHelper;

import handshake.CopyTextCallback;

import id.weldelin.kbk3545a86.R;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

import payment.PointsBase;
import payment.PaymentView;

import errors.ErrorMapper;

import dialog.LoadingDialog;

import registration.RegistrationCallback;

import okhttp3.v_2;
import okhttp3.w_2;

import org.json.JSONObject;

import util.Utils;

import refresh.ResultCallback;

import stream.ErrorCallback;
import stream.DataSink;

import app.donation.adapter.LibraryListAdapter;
import app.donation.adapter.AffiliateClickListener;

import popup.DialogListener;
import app.dialog.SelectionListener;
import app.dialog.ProgressDialogBuilder;
import popup.ShelfDialog;
import popup.ShelfOptions;
import popup.FilterDialog;

import cache.CacheControlCallback;
import cache.CacheDirectives;

import app.callbacks.BookShelfFragment;
import app.callbacks.CatalogueFragment;
import app.callbacks.DonationFragment2;
import app.callbacks.NewsFragment;

import matrix.BitMatrix;

import checksum.ChecksumHolder;
import checksum.ChecksumWriter;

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
        implements RegistrationCallback,
        ErrorCallback,
        a0_2,
        CacheControlCallback,
        DataSink,
        SignInCallback,
        TransactionCallback,
        GetTransactionStatusCallback,
        GetCardCallback,
        DialogListener,
        SelectionListener,
        JsonResponseListener,
        ResultCallback {

    public final int kind;
    public final Object target;

    public MultiCallback(final int k, final Object o) {
        this.kind = k;
        this.target = o;
    }

    public MultiCallback() {
        this.kind = 1;
        this.target = new BarcodeEncoder(0);
    }

    @Override
    public final void registerPartner() {
        final AffiliateClickListener cp = (AffiliateClickListener) target;
        final LibraryListAdapter listener = cp.adapter;
        final HashMap map = cp.data;
        final String partnerId = (String) map.get("id_mitra");
        String str = (String) map.get("nama_mitra");
        final ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(listener.context);
        dialogBuilder.setMessage(listener.context.getString(R.string.registering_account));
        final LoadingDialog loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        final ArrayList list = new ArrayList();
        final ArrayList list2 = new ArrayList();
        list.add(t0_2.o("id_mitra", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
        final w_2 formBodyBuilder = RequestBuilder.formBody(list2, t0_2.o(partnerId, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91), list, list2);
        final CatalogueResponseCallback callbackAdapter = new CatalogueResponseCallback(26, listener);
        listener.helper.post("https://books.example/api/wl/directRegistration", formBodyBuilder, callbackAdapter, loadingDialog);
    }

    @Override
    public final void onFailure2(final JSONObject jsonObject) {
        switch (this.kind) {
            case 24:
                break;
            default: {
                final DonationFragment2 dd = (DonationFragment2) target;
                Snackbar.make(
                                dd.refreshLayout,
                                dd.getString(R.string.error_authentication),
                                -1
                        )
                        .show();
                RequestBuilder.sendBroadcast(
                        "BROADCAST_LOGOUT",
                        LocalBroadcastManagerHelper.getInstance(dd.context)
                );
                break;
            }
        }
    }

    @Override
    public final void logResponse(final GoogleSignInApi ch) {
        if (((MixpanelAnalyticsManager) target).isLogEnabled) {
            Log.i(
                    "MixpanelAnalytics",
                    (new StringBuilder())
                            .append("Response: ")
                            .append(Integer.toString(((Integer) ch.code).intValue()))
                            .toString()
            );
        }
    }

    @Override
    public final void updateChecksum(final t_2 emitter, final com.koushikdutta.async.s_2 bufferList) {
        final Object target = this.target;
        if (((ChecksumWriter) target).checksumEnabled) {
            while (bufferList.a.size() > 0) {
                final ByteBuffer buffer = bufferList.l();
                ((ChecksumHolder) ((ChecksumWriter) target).holder).crc.update(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
                com.koushikdutta.async.s_2.j(buffer);
            }
        }
        bufferList.k();
        ((ChecksumWriter) target).onDataConsumed();
    }

    @Override
    public final void onConnectionClosed(final Exception ex) {
        switch (this.kind) {
            case 3: {
                if (ex != null) {
                    ((CopyTextCallback) target).report(ex, null);
                    return;
                }
                ((CopyTextCallback) target).report(new SSLException("socket closed during handshake"), null);
                return;
            }
            case 4: {
                ((x_2) target).o(ex);
                return;
            }
            case 6: {
                Exception ex2 = ex;
                if (ex == null) {
                    ex2 = new IOException("sink was closed before emitter ended");
                }
                ((ErrorCallback) target).onConnectionClosed(ex2);
                return;
            }
            default: {
                final com.koushikdutta.async.http.o_2 o_ = (com.koushikdutta.async.http.o_2) target;
                if (o_.m == null) {
                    o_.o(new ConnectionClosedException("connection closed before headers received.", ex));
                } else if (ex != null && !o_.n) {
                    o_.o(new ConnectionClosedException("connection closed before response completed.", ex));
                } else {
                    o_.o(ex);
                }
                return;
            }
        }
    }

    @Override
    public final void onSuccess2(final JSONObject jsonObject) {
        switch (this.kind) {
            default: {
                try {
                    if (jsonObject.getInt("code") == 200) {
                        final DonationFragment2 dd = (DonationFragment2) target;
                        dd.hasItems = (jsonObject.getInt("total") > 0);
                        if (dd.hasItems) {
                            dd.items = jsonObject.getJSONArray("data");
                        }
                        final DonationFragment2 dd2 = (DonationFragment2) target;
                        dd2.loadingView.setVisibility(0);
                        dd2.loadingText.setText(dd2.getString(R.string.please_wait));
                        dd2.apiClient.get(
                                "https://books.example/api/wl/initialData",
                                new com.koushikdutta.async.e_2(27, dd2),
                                null
                        );
                    } else {
                        ((DonationFragment2) target).loadingView.setVisibility(8);
                        ((DonationFragment2) target).errorView.setVisibility(0);
                        ((DonationFragment2) target).errorText.setText(jsonObject.getString("msg"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            case 24: {
                try {
                    if (jsonObject.getInt("code") == 200) {
                        final ArrayList books = new ArrayList();
                        LibraryDatabase.jsonArrayToList(books, jsonObject.getJSONArray("data"));
                        final ShelfOptions co = new ShelfOptions(((ShelfDialog) target).context, books, ((ShelfDialog) target).contentId, new com.koushikdutta.async.e_2(22, this));
                        ((ShelfDialog) target).confirmButton.setOnClickListener(new ItemClickListener(16, this, co));
                        ((ShelfDialog) target).addButton.setOnClickListener(new ClickListener(28, this));
                        return;
                    }
                    ((ShelfDialog) target).progressDialog.dismiss();
                    return;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    ((ShelfDialog) target).progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public final BitMatrix encodeUpcAsEan13(final String s, final BarcodeFormat barcodeFormat, final int n, final int n2) {
        if (barcodeFormat == BarcodeFormat.UPC_A) {
            // UPC-A is EAN-13 with a leading zero
            return ((BarcodeEncoder) target).encode((new StringBuilder())
                            .append("0")
                            .append(s)
                            .toString(), BarcodeFormat.EAN_13,
                    n, n2);
        }
        throw new IllegalArgumentException((new StringBuilder())
                .append("Can only encode UPC-A, but got ")
                .append(barcodeFormat)
                .toString());
    }

    @Override
    public final void parseCacheControl(final String s, final String s2) {
        if (s.equalsIgnoreCase("no-cache")) {
            ((CacheDirectives) target).noCache = true;
        } else if (s.equalsIgnoreCase("no-store")) {
            ((CacheDirectives) target).noStore = true;
        } else if (s.equalsIgnoreCase("max-age")) {
            ((CacheDirectives) target).maxAge = Utils.parseNumber(s2);
        } else if (s.equalsIgnoreCase("s-maxage")) {
            ((CacheDirectives) target).sMaxAge = Utils.parseNumber(s2);
        } else if (s.equalsIgnoreCase("public")) {
            ((CacheDirectives) target).isPublic = true;
        } else if (s.equalsIgnoreCase("must-revalidate")) {
            ((CacheDirectives) target).mustRevalidate = true;
        }
    }

    @Override
    public final void i(final Object o) {
        ((d0_2) target).d.add(new String((byte[]) o));
    }

    @Override
    public final void refreshList() {
        switch (this.kind) {
            default: {
                final NewsFragment d = (NewsFragment) target;
                d.refreshLayout.setRefreshing(false);
                d.items.clear();
                d.page = 1;
                d.loadNews();
                return;
            }
            case 26: {
                final BookShelfFragment i = (BookShelfFragment) target;
                i.refreshLayout.setRefreshing(false);
                i.books.clear();
                i.bookAdapter.notifyDataSetChanged();
                i.page = 1;
                i.loadShelf();
                return;
            }
        }
    }

    @Override
    public final void onSelect(final String f) {
        switch (this.kind) {
            default: {
                final FilterDialog q = (FilterDialog) target;
                q.filter.secondaryValue = f;
                return;
            }
            case 23: {
                ((FilterDialog) target).filter.primaryValue = f;
                return;
            }
        }
    }

    @Override
    public final void logError(final Throwable t) {
        if (((MixpanelAnalyticsManager) target).isLogEnabled) {
            Log.e(
                    "MixpanelAnalytics",
                    (new StringBuilder())
                            .append("Response>error: ")
                            .append(t.getMessage())
                            .toString()
            );
        }
    }

    /**
     * Reed-Solomon error correction: fixes {@code received} in place using
     * {@code twoS} error-correction codewords.
     */
    public final void correctErrors(final int[] received, final int twoS) throws ReedSolomonException {
        int[] coefficients = received;
        final GaloisField field = (GaloisField) target;
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        final int length = received.length;
        int errorIndex = 0;
        // leading zero coefficients are dropped before evaluating the polynomial
        if (length > 1 && received[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; firstNonZero++) {
            }
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                final int newLength = length - firstNonZero;
                coefficients = new int[newLength];
                System.arraycopy(received, firstNonZero, coefficients, 0, newLength);
            }
        }
        final int[] syndromes = new int[twoS];
        boolean noError = true;
        for (int i = 0; i < twoS; i++) {
            final int point = field.expTable[field.generatorBase + i];
            int evaluation;
            if (point == 0) {
                evaluation = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                evaluation = 0;
                for (int k = 0; k < coefficients.length; k++) {
                    evaluation ^= coefficients[k];
                }
            } else {
                evaluation = coefficients[0];
                for (int k = 1; k < coefficients.length; k++) {
                    evaluation = field.multiply(point, evaluation) ^ coefficients[k];
                }
            }
            syndromes[twoS - 1 - i] = evaluation;
            if (evaluation != 0) {
                noError = false;
            }
        }
        if (noError) {
            return;
        }
        // extended Euclidean algorithm for the error locator and evaluator
        GaloisPoly current = new GaloisPoly(field, syndromes);
        GaloisPoly previous = field.buildMonomial(twoS, 1);
        if (previous.degree() >= current.degree()) {
            final GaloisPoly swap = previous;
            previous = current;
            current = swap;
        }
        GaloisPoly tLast = field.zero;
        GaloisPoly t = field.one;
        while (true) {
            final GaloisPoly swap = previous;
            previous = current;
            current = swap;
            final GaloisPoly tLastLast = tLast;
            tLast = t;
            if (current.degree() < twoS / 2) {
                break;
            }
            if (current.isZero()) {
                throw new ReedSolomonException("r_{i-1} was zero");
            }
            final int leadingTermInverse = field.inverse(current.coefficient(current.degree()));
            GaloisPoly quotient = field.zero;
            int degreeDiff;
            int scale;
            for (; previous.degree() >= current.degree() && !previous.isZero(); previous = previous.addOrSubtract(current.multiplyByMonomial(degreeDiff, scale))) {
                degreeDiff = previous.degree() - current.degree();
                scale = field.multiply(previous.coefficient(previous.degree()), leadingTermInverse);
                quotient = quotient.addOrSubtract(field.buildMonomial(degreeDiff, scale));
            }
            t = quotient.multiply(tLast).addOrSubtract(tLastLast);
            if (previous.degree() >= current.degree()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
            }
        }
        final int sigmaTildeAtZero = tLast.coefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new ReedSolomonException("sigmaTilde(0) was zero");
        }
        final GaloisPoly[] sigmaOmega = new GaloisPoly[2];
        final int inverse = field.inverse(sigmaTildeAtZero);
        sigmaOmega[0] = tLast.scale(inverse);
        sigmaOmega[1] = current.scale(inverse);
        final GaloisPoly sigma = sigmaOmega[0];
        final GaloisPoly omega = sigmaOmega[1];
        // roots of the error locator give the error positions
        final int numErrors = sigma.degree();
        int[] errorLocations;
        if (numErrors == 1) {
            errorLocations = new int[]{sigma.coefficient(1)};
        } else {
            errorLocations = new int[numErrors];
            int found = 0;
            for (int k = 1; k < field.size && found < numErrors; k++) {
                if (sigma.evaluateAt(k) == 0) {
                    errorLocations[found] = field.inverse(k);
                    found++;
                }
            }
            if (found != numErrors) {
                throw new ReedSolomonException("Error locator degree does not match number of roots");
            }
        }
        final int count = errorLocations.length;
        final int[] errorMagnitudes = new int[count];
        for (int k = 0; k < count; k++) {
            final int xiInverse = field.inverse(errorLocations[k]);
            int denominator = 1;
            for (int m = 0; m < count; m++) {
                if (k != m) {
                    final int term = field.multiply(errorLocations[m], xiInverse);
                    denominator = field.multiply(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                }
            }
            final int magnitude = errorMagnitudes[k] = field.multiply(omega.evaluateAt(xiInverse), field.inverse(denominator));
            if (field.generatorBase != 0) {
                errorMagnitudes[k] = field.multiply(magnitude, xiInverse);
            }
        }
        while (errorIndex < errorLocations.length) {
            final int last = received.length - 1;
            final int location = errorLocations[errorIndex];
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            final int position = last - field.logTable[location];
            if (position < 0) {
                throw new ReedSolomonException("Bad error location");
            }
            received[position] ^= errorMagnitudes[errorIndex];
            errorIndex++;
        }
    }

    public final void addItemToCart(final int n, final String s) {
        final CatalogueFragment catalogueFragment = (CatalogueFragment) target;
        final ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(catalogueFragment.context);
        dialogBuilder.setMessage(catalogueFragment.context.getString(R.string.adding_item));
        final LoadingDialog loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        final v_2 formBuilder = new v_2();
        formBuilder.a("id_konten", s);
        formBuilder.a("qty", "1");
        final w_2 b = formBuilder.b();
        catalogueFragment.apiClient.post("https://books.example/api/wl/setTroli2", b, new ResponseCallback(n, 8, this), loadingDialog);
    }

    @Override
    public final void onError(final Throwable th) {
        switch (this.kind) {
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

    @Override
    public final void onFailure(final TransactionStatusResponse transactionStatusResponse, final String s) {
        final CreditCardPresenter creditCardPresenter = (CreditCardPresenter) target;
        final TransactionResponse response = PointsBase.toTransactionResponse(transactionStatusResponse);
        creditCardPresenter.transactionResponse = response;
        final CreditCardDetailsActivity activity = (CreditCardDetailsActivity) creditCardPresenter.view;
        Logger.d("CreditCardDetailsActivity", "rba>onGetTransactionStatusFailure()");
        activity.w();
        if (activity.H) {
            activity.b0(response);
        }
    }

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

    @Override
    public final void onFailure(final String s) {
        final SavedCreditCardActivity savedCreditCardActivity = (SavedCreditCardActivity) ((SavedCardPresenter) target).view;
        if (savedCreditCardActivity.H) {
            savedCreditCardActivity.R(null);
        }
        Logger.d("SavedCreditCardPresenter", "getCards:" + s);
    }

    @Override
    public final void onSuccess(final ArrayList list) {
        final Object target = this.target;
        if (list != null && !list.isEmpty()) {
            // newest cards first; drop duplicates of the same masked card
            Collections.reverse(list);
            final HashSet set = new HashSet();
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (!set.add(((SaveCardRequest) iterator.next()).getMaskedCard())) {
                    iterator.remove();
                }
            }
            final SavedCardPresenter savedCardPresenter = (SavedCardPresenter) target;
            savedCardPresenter.savedCards.clear();
            savedCardPresenter.savedCards.addAll(list);
            final ArrayList f = savedCardPresenter.savedCards;
            final CreditCard creditCard = MidtransSDK.getInstance().getCreditCard();
            final ArrayList<SavedToken> savedTokens = new ArrayList<>();
            final MerchantData merchantData = MidtransSDK.getInstance().getMerchantData();
            final String priorityCardFeature = merchantData.getPriorityCardFeature();
            if (f != null && !f.isEmpty()) {
                for (final SaveCardRequest saveCardRequest : (ArrayList<SaveCardRequest>) f) {
                    final SavedToken savedToken = new SavedToken();
                    String priorityCardFeature2;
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
            creditCard.setSavedTokens(savedTokens);
        }
        final SavedCardPresenter savedCardPresenter2 = (SavedCardPresenter) target;
        final SavedCardView view = (SavedCardView) savedCardPresenter2.view;
        final ArrayList f2 = savedCardPresenter2.savedCards;
        final SavedCreditCardActivity savedCreditCardActivity = (SavedCreditCardActivity) view;
        savedCreditCardActivity.w();
        if (savedCreditCardActivity.H) {
            if (!f2.isEmpty()) {
                savedCreditCardActivity.Q(f2);
                return;
            }
            savedCreditCardActivity.R(null);
        }
    }
}
