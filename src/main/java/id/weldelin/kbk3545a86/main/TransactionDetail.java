/*
 * Shows one order. It posts id_po to detailPO and passes the reply to ResponseHandler code 22,
 * which can reach the status, invoice and amount views, the items list shared with ContentAdapter
 * kind 4, and the two payment fields through this activity. startMidtransPayment reads the token
 * out of paymentUrl and registers ResponseHandler3 code 9 before starting the payment UI.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midtrans.sdk.corekit.core.MidtransSDK;

import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler3;
import app.callbacks2.TransactionDetailClickListener;
import app.donation.adapter.ContentAdapter;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order (extra id_po): its amounts, status and items, and the way to pay it while it waits.
 */
public class TransactionDetail extends AppCompatActivity {
    public Context activity;
    public LibraryDatabase apiClient;
    public View progressLayout, container, warningLayout, howToPayButton, pointContainer;
    public TextView warningText, statusBadge, invoiceNoText, invoiceDateText, paymentMethodText, totalText, discountText, paymentFeeText, grandTotalText, pointValue;
    public RecyclerView recyclerView;
    public final ArrayList<HashMap<String, String>> items = new ArrayList<>();
    public ContentAdapter adapter;
    // payment.result_midtrans (JSON text with token and redirect_url) and payment.provider
    public String paymentUrl = "-", paymentCode = "-";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        activity = this;
        apiClient = LibraryDatabase.getInstance(this);
        progressLayout = findViewById(R.id.progressLayout);
        container = findViewById(R.id.container);
        warningLayout = findViewById(R.id.warningLayout);
        warningText = findViewById(R.id.warningText);
        statusBadge = findViewById(R.id.statusBadge);
        invoiceNoText = findViewById(R.id.invoiceNoText);
        invoiceDateText = findViewById(R.id.invoiceDateText);
        paymentMethodText = findViewById(R.id.paymentMethodText);
        totalText = findViewById(R.id.totalText);
        discountText = findViewById(R.id.discountText);
        paymentFeeText = findViewById(R.id.paymentFeeText);
        grandTotalText = findViewById(R.id.grandTotalText);
        howToPayButton = findViewById(R.id.howToPayButton);
        pointContainer = findViewById(R.id.pointContainer);
        pointValue = findViewById(R.id.pointValue);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kind 4 selects this screen's row style; PublisherContent uses kind 3 of the same
        // adapter.
        adapter = new ContentAdapter(4, this, items);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btnBack).setOnClickListener(new TransactionDetailClickListener(this, 0));
        // The order id from the intent is the only form field, and it is sent once per onCreate.
        FormBody body = new FormBody.Builder().add("id_po", getIntent().getStringExtra("id_po")).build();
        apiClient.postRequest("https://library.example/api/wl/detailPO", body, new ResponseHandler(22, this), null);
    }

    /** Starts the Midtrans payment flow for this order's snap token; its result comes back to ResponseHandler3. */
    public static void startMidtransPayment(TransactionDetail td) throws JSONException {
        MidtransSDK sdk = MidtransSDK.getInstance();
        // The callback is set before the flow starts, so it is already in place when the payment
        // UI reports a result.
        sdk.setTransactionFinishedCallback(new ResponseHandler3(9, td));
        // For example, a paymentUrl of {"token":"abc","redirect_url":"…"} yields token "abc".
        // Without a token key, getString throws before any UI opens.
        sdk.startPaymentUiFlow(td, new JSONObject(td.paymentUrl).getString("token"));
    }
}
