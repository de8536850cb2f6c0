/*
 * Activity for the donation cart. onCreate binds the views, builds a BookListAdapter over
 * cartItems, gives each button its own DonationCartClickListener (0 back, 1 redeem, 2 payment) and
 * then calls loadCart. loadCart shows the progress view, empties the list and posts a request for
 * the first cart page. The response goes to ResponseHandler kind 8, which is given the activity
 * itself and so can reach its public views and fields.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BookListAdapter;
import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler2;
import app.callbacks2.DonationCartClickListener;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

/**
 * The donation cart: its books, an optional voucher, and the way on to the payment methods.
 */
public class DonationCart extends AppCompatActivity {
    /**
     * Both names hold the same activity.
     */
    public Context context, self;
    /**
     * Both point to the one LibraryDatabase instance returned by getInstance, which also sends the
     * HTTP requests.
     */
    public LibraryDatabase library, apiClient;
    public View rootView, scrollContainer, progressLayout, warningLayout, redeemContainer, voucherInputLayout, voucherAppliedLayout;
    public TextView warningText, subTotalText, discountAmountText, totalText;
    public EditText discountText;
    public Button redeemButton, paymentButton;
    public String voucherCode = "-";
    /**
     * Cart amounts as ints, each 0 until assigned.
     */
    public int total, subTotal, discount;
    /**
     * Final and shared by reference with the adapter, so it is only changed in place and never
     * replaced.
     */
    public final ArrayList<HashMap<String, String>> cartItems = new ArrayList<>();
    public BookListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_cart);
        context = self = this;
        library = apiClient = LibraryDatabase.getInstance(this);
        rootView = findViewById(R.id.rootView);
        scrollContainer = findViewById(R.id.scrollContainer);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        warningText = findViewById(R.id.warningText);
        redeemContainer = findViewById(R.id.redeemContainer);
        voucherInputLayout = findViewById(R.id.voucherInputLayout);
        voucherAppliedLayout = findViewById(R.id.voucherAppliedLayout);
        discountText = findViewById(R.id.discountText);
        redeemButton = findViewById(R.id.btnRedeem);
        subTotalText = findViewById(R.id.subTotalText);
        discountAmountText = findViewById(R.id.discountAmountText);
        totalText = findViewById(R.id.totalText);
        paymentButton = findViewById(R.id.paymentButton);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before loadCart runs, because loadCart calls notifyDataSetChanged
        // on it.
        adapter = new BookListAdapter(cartItems, this, new ResponseHandler2(6, this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btnBack).setOnClickListener(new DonationCartClickListener(this, 0));
        redeemButton.setOnClickListener(new DonationCartClickListener(this, 1));
        paymentButton.setOnClickListener(new DonationCartClickListener(this, 2));
        loadCart();
    }

    public void loadCart() {
        // Only the progress view stays visible while the request runs. The list is cleared and
        // redrawn first, so rows from an earlier load don't remain beside the new ones.
        progressLayout.setVisibility(View.VISIBLE);
        scrollContainer.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);
        cartItems.clear();
        adapter.notifyDataSetChanged();
        // Only page 1 with a limit of 100 is asked for, so rows past the hundredth are never
        // requested.
        FormBody body = new FormBody.Builder().add("page", "1").add("limit", "100").build();
        apiClient.postRequest("https://library.example/api/wl/listTroli", body, new ResponseHandler(8, this), null);
    }
}
