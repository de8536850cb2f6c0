/*
 * Loads one page of order records for a status filter and shows them in a list. onCreate picks the
 * status from the "type" argument and gets the LibraryDatabase instance. onViewCreated binds the
 * views, wires the list to a CategoryTransactionAdapter over the shared orders list, and starts
 * the first fetch. fetchOrders posts page, status and limit to the listPO endpoint and hands the
 * reply to ResponseHandler2 with code 1. Swipe-to-refresh goes to ResponseHandler3 with code 5.
 */
package app.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.donation.adapter.CategoryTransactionAdapter;
import app.library.LibraryDatabase;
import app.library.SpacingDecoration;
import id.weldelin.kbk3545a86.R;
import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.HashMap;

public class OrdersFragment extends Fragment {
    public View progressLayout;
    public View warningLayout;
    public View emptyLayout;
    public RecyclerView recyclerView;
    public LibraryDatabase apiClient;
    public Context context;
    public TextView progressText,warningText;

    /**
     * Sent as the "page" form field and starts at 1; nothing in this class changes it.
     */
    public int page = 1;
    /**
     * Stays "-" only when the fragment has no arguments; otherwise onCreate replaces it with "0"
     * or "2".
     */
    public String status = "-";
    /**
     * Final, so this field always refers to the same list that onViewCreated hands to the adapter.
     */
    public final ArrayList<HashMap<String, String>> orders = new ArrayList<>();
    /**
     * Sent as the "limit" form field, so a request asks for at most 50 orders.
     */
    public final int pageSize = 50;
    public CategoryTransactionAdapter orderAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public OrdersFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transactions, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because onCreate runs before onViewCreated, which needs context for the layout
        // manager and adapter and runs fetchOrders, which needs apiClient.
        this.context = getContext();
        this.apiClient = LibraryDatabase.getInstance(context);
        if (getArguments() != null) {
            // Only type 3 gives status "0". Any other type gives "2", including a Bundle without
            // the key, because getInt then returns 0.
            if (getArguments().getInt("type") == 3) {
                status = "0";
            } else {
                status = "2";
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout = view.findViewById(R.id.progressLayout);
        this.progressText = progressLayout.findViewById(R.id.progressText);
        this.warningLayout = view.findViewById(R.id.warningLayout);
        this.warningText = this.warningLayout.findViewById(R.id.warningText);
        Button retryButton = this.warningLayout.findViewById(R.id.btnWarning);
        this.emptyLayout = view.findViewById(R.id.emptyLayout);
        TextView emptyText = this.emptyLayout.findViewById(R.id.emptyText);
        Button emptyButton = this.emptyLayout.findViewById(R.id.btnEmpty);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same orders list, so anything that fills orders changes what this
        // adapter binds.
        orderAdapter = new CategoryTransactionAdapter(1, context,orders);
        this.recyclerView.setAdapter(orderAdapter);
        this.recyclerView.addItemDecoration(new SpacingDecoration(16));

        // Refresh gestures go to ResponseHandler3 with code 5, bound to this fragment.
        swipeRefreshLayout.setOnRefreshListener(new ResponseHandler3(5, this));
        // Runs last because fetchOrders touches progressLayout, progressText and
        // swipeRefreshLayout, which are bound just above.
        fetchOrders();
    }

    /**
     * Shows the full-screen progress view and hides the list, then posts the request. It has no
     * first-page versus later-page branch, unlike the other list fragments here.
     */
    public final void fetchOrders() {
        this.progressLayout.setVisibility(View.VISIBLE);
        this.progressText.setText(getString(R.string.please_wait));
        // The list layout is hidden while the request is in flight, so only the progress layout is
        // visible.
        this.swipeRefreshLayout.setVisibility(View.GONE);
        FormBody.Builder fb = new FormBody.Builder();
        fb.add("page", String.valueOf(this.page));
        fb.add("status", status);
        fb.add("limit", String.valueOf(pageSize));
        FormBody fre = fb.build();
        // Passes null where DetailClickListener passes its loading dialog; progress here shows
        // through progressLayout instead.
        this.apiClient.postRequest("https://library.example/api/wl/listPO", fre, new ResponseHandler2(1, this), null);
    }


}
