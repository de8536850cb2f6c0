/*
 * Shows the books on the shelf of the current partner-library session, fetched from
 * storeUserKonten with page 1 and limit 100. loadStoreContent hides the list, warning and empty
 * layouts behind the progress layout, then posts, and ResponseHandler3 code 19 handles the reply.
 * The raw items list is shared with BookListAdapter, which also gets a SubBookshelfCallback.
 * SubBookshelfClickListener codes 0, 1 and 2 serve the warning, info-close and empty buttons. Code
 * 2 also runs when a BROADCAST_SUB_SHELF local broadcast arrives, so an outside event triggers the
 * same action as the empty-state button.
 */
package id.weldelin.kbk3545a86.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.BookListAdapter;
import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler3;
import app.callbacks2.SubBookshelfCallback;
import app.callbacks2.SubBookshelfClickListener;
import app.library.LibraryDatabase;
import app.library.SpacingDecoration;
import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;

import okhttp3.FormBody;

/**
 * The bookshelf of a partner (sub-)library session: borrowed books to read or return.
 */
public class SubBookshelf extends AppCompatActivity {
    public Context activity;
    public LibraryDatabase apiClient;
    /**
     * A raw ArrayList, so the compiler does not check its element type. The adapter and the reply
     * handler must agree on what it holds.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Declared as the general RecyclerView.Adapter type, so code holding the activity can call its
     * notify methods without knowing the concrete class.
     */
    public RecyclerView.Adapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public View progressLayout, warningLayout, emptyLayout, infoContainer;
    public TextView warningText, emptyText;
    public int page = 1;
    public final int pageLimit = 100;
    public final BroadcastReceiver shelfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new listener is built on each broadcast, and onClick gets a null view. The code-2
            // branch must therefore not use its view argument.
            new SubBookshelfClickListener(SubBookshelf.this, 2).onClick(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_bookshelf);
        activity = this;
        apiClient = LibraryDatabase.getInstance(this);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        emptyLayout = findViewById(R.id.emptyLayout);
        infoContainer = findViewById(R.id.infoContainer);
        warningText = findViewById(R.id.warningText);
        emptyText = findViewById(R.id.emptyText);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookListAdapter(items, this, new SubBookshelfCallback(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration(16));
        // ResponseHandler code 20 serves as the pull-to-refresh listener.
        swipeRefresh.setOnRefreshListener(new ResponseHandler(20, this));
        findViewById(R.id.btnWarning).setOnClickListener(new SubBookshelfClickListener(this, 0));
        findViewById(R.id.btnCloseInfo).setOnClickListener(new SubBookshelfClickListener(this, 1));
        findViewById(R.id.btnEmpty).setOnClickListener(new SubBookshelfClickListener(this, 2));
        LocalBroadcastManager.getInstance(this).registerReceiver(shelfReceiver, new IntentFilter("BROADCAST_SUB_SHELF"));
        loadStoreContent();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so a late broadcast cannot act on an activity that
        // is being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shelfReceiver);
        super.onDestroy();
    }

    public final void loadStoreContent() {
        // All three result layouts are hidden first, so only progress shows while waiting,
        // whatever state the previous load left.
        swipeRefresh.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        FormBody body = new FormBody.Builder().add("page", String.valueOf(page)).add("limit", String.valueOf(pageLimit)).build();
        apiClient.postRequest("https://books.example/api/wl/storeUserKonten", body, new ResponseHandler3(19, this), null);
    }
}
