/*
 * Shows the home screen of a partner library. loadInitialData hides the warning and the list,
 * shows progress, and GETs initialData with ResponseHandler3 code 21, which can reach the items
 * list, the helper field and the views through the activity. Pull-to-refresh goes to
 * ResponseHandler code 21. Back, whether the system button or the toolbar arrow, does not simply
 * finish; it calls resetSession on a ResponseHandler2 with code 21.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import id.weldelin.kbk3545a86.R;

import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler2;
import app.callbacks.ResponseHandler3;
import app.donation.adapter.HomeAdapter;
import app.library.LibraryDatabase;

// Home of a partner library the user signed in to; leaving it restores the main session.
// Its menu opens the shelf of this session (SubBookshelf), which DetailBookListener reloads after a borrow here.
public class SubMain extends AppCompatActivity {
    public final SubMain activity = this;
    public LibraryDatabase apiClient;
    /**
     * A raw ArrayList, so the element type is unchecked; whatever fills it and whatever reads it
     * must agree.
     */
    public final ArrayList items = new ArrayList();
    public HomeAdapter helper;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public View progressLayout, warningLayout;
    public TextView warningText;
    public Button warningButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_main);
        apiClient = LibraryDatabase.getInstance(activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        warningText = warningLayout.findViewById(R.id.warningText);
        warningButton = warningLayout.findViewById(R.id.btnWarning);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new ResponseHandler(21, this));
        loadInitialData();
    }

    public final void loadInitialData() {
        // Clearing the warning and the list first means a retry after an error shows only progress
        // until the reply arrives.
        warningLayout.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        apiClient.getRequest("https://books.example/api/wl/initialData", new ResponseHandler3(21, this), null);
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called, so the activity stays open unless resetSession itself
        // ends it.
        new ResponseHandler2(21, this).resetSession();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sub_main_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so both ways out run resetSession.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        else if (item.getItemId() == R.id.menuBookshelf) startActivity(new Intent(activity, SubBookshelf.class));
        // Returns true for every item, including ones not matched above, so no item falls through
        // to the default menu handling.
        return true;
    }
}
