/*
 * Shows the read history as a spaced list, loaded page by page. onCreate wires the views, the
 * adapter, pull-to-refresh and two buttons, then calls loadBooks. loadBooks marks loading, shows a
 * spinner and posts page and limit to the history endpoint. The answer goes to ResponseHandler
 * with kind 4, which receives this activity and, through its public fields, the list and counters.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler2;
import app.callbacks2.BooksReadClickListener;
import app.donation.adapter.ContentAdapter;
import app.library.LibraryDatabase;
import app.library.SpacingDecoration;
import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;

import okhttp3.FormBody;

/**
 * The books the user has read; a row opens the book.
 */
public class BooksRead extends AppCompatActivity {
    public Context activity;
    public LibraryDatabase apiClient;
    public View contentLayout, progressLayout, loadingLayout, warningLayout, infoContainer;
    public TextView warningText;
    public SwipeRefreshLayout swipeRefresh;
    public boolean loading;
    /**
     * page starts at 1, and the other counters at 0; this class never changes any of them.
     */
    public int pageCount, totalCount, itemCount, loadedCount, page = 1;
    /**
     * Rows asked for per request, sent as limit.
     */
    public final int pageLimit = 50;
    /**
     * Final, so the one list lives as long as the activity and is shared with the adapter.
     */
    public final ArrayList books = new ArrayList();
    public RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_read);
        activity = this;
        apiClient = LibraryDatabase.getInstance(this);
        contentLayout = swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        progressLayout = findViewById(R.id.progressLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        warningLayout = findViewById(R.id.warningLayout);
        warningText = findViewById(R.id.warningText);
        infoContainer = findViewById(R.id.infoContainer);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // books is passed to the adapter as is, so changes to the list appear after a notify call.
        adapter = new ContentAdapter(3, this, books);
        recyclerView.setAdapter(adapter);
        // Adds a 16 px gap below each row.
        recyclerView.addItemDecoration(new SpacingDecoration(16));
        // Pull-to-refresh goes to ResponseHandler2 with kind 3 and this activity.
        swipeRefresh.setOnRefreshListener(new ResponseHandler2(3, this));
        findViewById(R.id.btnCloseInfo).setOnClickListener(new BooksReadClickListener(this, 0));
        findViewById(R.id.btnWarning).setOnClickListener(new BooksReadClickListener(this, 1));
        loadBooks();
    }

    public final void loadBooks() {
        // loading is set before the notify call, and nothing in this class clears it.
        loading = true;
        adapter.notifyDataSetChanged();
        // Hides any earlier warning. The next step picks the full-screen progressLayout for page 1
        // and the smaller loadingLayout for page 2 and later.
        warningLayout.setVisibility(View.GONE);
        (page == 1 ? progressLayout : loadingLayout).setVisibility(View.VISIBLE);
        // Both values go as form text: page 2 sends page=2 and limit=50.
        FormBody body = new FormBody.Builder().add("page", String.valueOf(page)).add("limit", String.valueOf(pageLimit)).build();
        // The answer goes to ResponseHandler with kind 4 and this activity; the last argument is
        // null.
        apiClient.postRequest("https://library.example/api/wl/riwayatBaca", body, new ResponseHandler(4, this), null);
    }
}
