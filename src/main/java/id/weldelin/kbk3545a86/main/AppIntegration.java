/*
 * Shows the partner apps as a four-column grid. onCreate wires the views, the adapter and
 * pull-to-refresh, then calls loadData. loadData swaps the content for a spinner and requests the
 * list. The answer goes to ResponseHandler with kind 3 and a refresh to ResponseHandler2 with kind
 * 2. Both receive this activity, whose public fields expose the list, the adapter and the layouts.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler2;
import app.donation.adapter.ButtonIntegrationAdapter;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;

/**
 * The partner apps the library links to; a card opens the app (android_uri).
 * The list goes by two names (integrations, items) because its callers use both.
 */
public class AppIntegration extends AppCompatActivity {
    public Context activity;
    public LibraryDatabase apiClient;
    public View contentLayout, progressLayout, warningLayout;
    public TextView progressText, warningText;
    public Button retryButton;
    /**
     * items is assigned the same object, not a copy, so a change through either name shows in both
     * and in the adapter.
     */
    public final ArrayList integrations = new ArrayList(), items = integrations;
    public RecyclerView.Adapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Starts at 1; nothing in this class changes it.
     */
    public int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_integration);
        activity = this;
        apiClient = LibraryDatabase.getInstance(this);
        // contentLayout and swipeRefresh are the same view, so hiding one hides the other.
        contentLayout = swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        progressLayout = findViewById(R.id.progressLayout);
        progressText = findViewById(R.id.progressText);
        warningLayout = findViewById(R.id.warningLayout);
        warningText = findViewById(R.id.warningText);
        retryButton = findViewById(R.id.btnWarning);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ButtonIntegrationAdapter(integrations, this, 0);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new ResponseHandler2(2, this));
        loadData();
    }

    public final void loadData() {
        // The pull-to-refresh spinner is stopped first, so a refresh shows the full-screen
        // progress instead.
        swipeRefresh.setRefreshing(false);
        // The old grid is hidden until the answer arrives; integrations itself is not cleared
        // here.
        contentLayout.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        // The answer goes to ResponseHandler with kind 3 and this activity; the final argument is
        // null.
        apiClient.getRequest("https://books.example/api/wl/aplikasiIntegrasi", new ResponseHandler(3, this), null);
    }
}
