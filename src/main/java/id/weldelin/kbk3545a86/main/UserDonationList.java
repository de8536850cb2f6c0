/*
 * Wires the donor screen and asks the server for donors one page at a time. onCreate binds the
 * views, puts a DonationAdapter over the shared items list and requests page 1. The scroll
 * listener requests the next page once the list reaches its bottom, and each answer goes to
 * ResponseHandler kind 23 with this activity. The loading flag, the page and the counts are the
 * state these steps share.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler2;
import app.donation.adapter.DonationAdapter;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

/**
 * All donors ("thanks to patron"), a page at a time as the list is scrolled.
 */
public class UserDonationList extends AppCompatActivity {
    public Context activity;
    public LibraryDatabase apiClient;
    public SwipeRefreshLayout swipeRefresh;
    public View progressLayout, progressContainer, emptyLayout, warningLayout;
    public TextView emptyText, warningText;
    public Button emptyButton, warningButton;
    /**
     * The field is final, so the adapter and this activity keep sharing one list, and rows change
     * only by editing that list in place.
     */
    public final ArrayList<HashMap<String, String>> items = new ArrayList<>();
    public DonationAdapter adapter;
    public boolean loading;
    /**
     * Both counts start at 0, so the scroll check shownCount < itemCount fails and no extra page
     * is requested until itemCount is raised.
     */
    public int page = 1, itemCount, shownCount, loadedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_donation_list);
        activity = this;
        apiClient = LibraryDatabase.getInstance(this);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        progressLayout = findViewById(R.id.progressLayout);
        progressContainer = findViewById(R.id.progressContainer);
        emptyLayout = findViewById(R.id.emptyLayout);
        warningLayout = findViewById(R.id.warningLayout);
        emptyText = findViewById(R.id.emptyText);
        warningText = findViewById(R.id.warningText);
        emptyButton = findViewById(R.id.btnEmpty);
        warningButton = findViewById(R.id.btnWarning);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DonationAdapter(0, this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // All three must hold: no request is running, some rows are not yet shown, and the
                // list cannot scroll further down. For example, with itemCount 45 and shownCount
                // 20, reaching the bottom requests page 2.
                if (!loading && shownCount < itemCount && !rv.canScrollVertically(1)) {
                    page++;
                    loadDonationList();
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new ResponseHandler2(15, this));
        loadDonationList();
    }

    public void loadDonationList() {
        // This is set before the request so that further scroll events don't send the same page
        // again.
        loading = true;
        // Page 1 restarts the shown count, while later pages show the progress container as they
        // load.
        if (page == 1) shownCount = 0;
        else progressContainer.setVisibility(View.VISIBLE);
        FormBody body = new FormBody.Builder().add("page", String.valueOf(page)).add("limit", "20").build();
        apiClient.postRequest("https://books.example/api/wl/listDonatur", body, new ResponseHandler(23, this), null);
    }
}
