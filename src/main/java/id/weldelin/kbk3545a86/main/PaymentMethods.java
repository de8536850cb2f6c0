/*
 * Checkout screen. onCreate reads the payment type and the JSON "data" extra, shows its total with
 * a zero fee, and requests the method list, which ResponseHandler kind 13 handles. The rows go
 * through a MultiTypeAdapter that reports to one PaymentCallbacks. initMidtransSdk registers that
 * same object with the Midtrans SDK for finished transactions. resolvePaymentMethod maps the
 * PaymentMethod string to the SDK's enum, and the back and pay buttons use
 * PaymentMethodClickListener kinds 0 and 1.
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
import com.midtrans.sdk.corekit.core.PaymentMethod;

import app.callbacks.ResponseHandler;
import app.callbacks2.MultiTypeAdapter;
import app.callbacks2.PaymentCallbacks;
import app.callbacks2.PaymentMethodClickListener;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the payment methods for a cart (extra type 0) or a point donation (type 1) and checks out with the chosen one.
 */
public class PaymentMethods extends AppCompatActivity {
    public Context activity;
    public LibraryDatabase apiClient;
    public View scrollContainer, progressLayout, warningLayout;
    public TextView progressText, warningText, paymentFeeView, totalView;
    public final ArrayList<HashMap<String, String>> items = new ArrayList<>();
    public MultiTypeAdapter methodAdapter;
    public PaymentCallbacks checkoutListener;
    public JSONObject responseData;
    /**
     * Totalprice and TotalPayment both start as the data's total; Totalfee starts at 0.
     */
    public int paymentType, Totalprice, Totalfee, TotalPayment;
    // the chosen method's type, id and provider; "-" while none is chosen
    public String PaymentMethod = "-", CategoryPayment = "-", billing = "-";
    public PaymentMethod selectedMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_methods);
        activity = this;
        apiClient = LibraryDatabase.getInstance(this);
        scrollContainer = findViewById(R.id.scrollContainer);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        progressText = findViewById(R.id.progressText);
        warningText = findViewById(R.id.warningText);
        paymentFeeView = findViewById(R.id.paymentFeeView);
        totalView = findViewById(R.id.totalView);
        // Defaults to 0, the cart type, when the extra is missing.
        paymentType = getIntent().getIntExtra("type", 0);
        try {
            responseData = new JSONObject(getIntent().getStringExtra("data"));
            // If the JSON can't be parsed or lacks an int total, only the stack trace is printed
            // and both totals stay 0, so the screen shows Rp. 0.
            Totalprice = TotalPayment = responseData.getInt("total");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paymentFeeView.setText("Rp. 0");
        // Grouping follows the default locale; for example, 150000 shows as Rp. 150,000 under an
        // English locale.
        totalView.setText("Rp. " + new DecimalFormat("#,###,###").format(Totalprice));
        // Created before the adapter because the adapter takes it as its listener.
        checkoutListener = new PaymentCallbacks(this);
        methodAdapter = new MultiTypeAdapter(items, this, checkoutListener, 1);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(methodAdapter);
        findViewById(R.id.btnBack).setOnClickListener(new PaymentMethodClickListener(this, 0));
        findViewById(R.id.btnPay).setOnClickListener(new PaymentMethodClickListener(this, 1));
        apiClient.getRequest("https://library.example/api/wl/listPaymentMethod", new ResponseHandler(13, this), null);
    }

    /** The Midtrans method named by the chosen row's type (a PaymentMethod constant's name), or null. */
    public static PaymentMethod resolvePaymentMethod(PaymentMethods pm) {
        // Matching is by enum constant name, ignoring case, and the first match wins. While
        // PaymentMethod is "-" or names no constant, the result is null.
        for (PaymentMethod method : com.midtrans.sdk.corekit.core.PaymentMethod.values()) {
            if (method.name().equalsIgnoreCase(pm.PaymentMethod)) return method;
        }
        return null;
    }

    public static void initMidtransSdk(PaymentMethods pm) {
        // Finished Midtrans transactions are then reported to the same PaymentCallbacks that the
        // method list's adapter uses.
        MidtransSDK.getInstance().setTransactionFinishedCallback(pm.checkoutListener);
    }
}
