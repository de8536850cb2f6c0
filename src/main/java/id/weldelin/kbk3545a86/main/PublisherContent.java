/*
 * Lists a publisher's books one page at a time. loadContents posts the publisher id, the page
 * number and a page size of 50 to listContentPublisher. It shows a full-screen progress layout for
 * the first page and only a small progress bar for later pages, and it passes the reply to
 * ResponseHandler3 code 13. The contents list is the same instance handed to ContentAdapter kind
 * 3. The loading, page, sortOrder and totalCount fields are public state that the scroll listener,
 * the refresh handler and the sort listeners can reach through the activity. loadContents sets
 * loading to true, and nothing in this class resets it.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import id.weldelin.kbk3545a86.R;

import app.callbacks.FabScrollListener;
import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler3;
import app.callbacks2.PublisherSortClickListener;
import app.donation.adapter.ContentAdapter;
import app.library.LibraryDatabase;
import app.library.SpacingDecoration;

// A publisher's books (extras id_penerbit, nama_penerbit), paged, sortable by title.
public class PublisherContent extends AppCompatActivity {
    public final PublisherContent activity = this;
    public LibraryDatabase apiClient;
    public SwipeRefreshLayout swipeRefresh;
    public View progressLayout, warningLayout;
    public TextView progressText, warningText;
    public ProgressBar progressBar;
    public FloatingActionButton filterButton;
    public BottomSheetDialog sortSheet;
    public ContentAdapter contentAdapter;
    /**
     * Final, so the adapter and the activity refer to the same list for the whole life of the
     * screen.
     */
    public final ArrayList<HashMap<String, String>> contents = new ArrayList<>();
    public boolean loading = false;
    /**
     * page starts at 1, which loadContents treats as a fresh load. sortOrder and totalCount stay 0
     * until other code changes them.
     */
    public int page = 1, sortOrder = 0, totalCount = 0;
    /**
     * Sent as the limit parameter and also given to FabScrollListener, so both use the same page
     * size. With 50 per page, page 3 covers items 101 to 150.
     */
    public final int pageSize = 50;
    public String publisherId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher_content);
        apiClient = LibraryDatabase.getInstance(activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getIntent().getStringExtra("nama_penerbit"));
        // Replaces the empty default; getStringExtra gives null when the launching intent has no
        // such extra.
        publisherId = getIntent().getStringExtra("id_penerbit");
        progressLayout = findViewById(R.id.progressLayout);
        progressText = progressLayout.findViewById(R.id.progressText);
        warningLayout = findViewById(R.id.warningLayout);
        warningText = warningLayout.findViewById(R.id.warningText);
        progressBar = findViewById(R.id.progressBar);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new ResponseHandler(14, this));
        filterButton = findViewById(R.id.fabFilter);
        filterButton.setOnClickListener(new PublisherSortClickListener(this, 3));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(8));
        recyclerView.addOnScrollListener(new FabScrollListener(this, pageSize, layoutManager, 5));
        contentAdapter = new ContentAdapter(3, activity, contents);
        recyclerView.setAdapter(contentAdapter);
        sortSheet = new BottomSheetDialog(activity);
        sortSheet.setContentView(R.layout.donation_catalogue_menu);
        // The sheet reuses the catalogue sort menu. Both price options are hidden, which leaves
        // close, A–Z and Z–A wired to codes 0, 1 and 2.
        sortSheet.findViewById(R.id.sortPriceLowHigh).setVisibility(View.GONE);
        sortSheet.findViewById(R.id.sortPriceHighLow).setVisibility(View.GONE);
        sortSheet.findViewById(R.id.btnCloseMenu).setOnClickListener(new PublisherSortClickListener(this, 0));
        sortSheet.findViewById(R.id.sortTitleAZ).setOnClickListener(new PublisherSortClickListener(this, 1));
        sortSheet.findViewById(R.id.sortTitleZA).setOnClickListener(new PublisherSortClickListener(this, 2));
        // The first load runs with page 1, so it takes the full-screen progress path.
        loadContents();
    }

    public final void loadContents() {
        loading = true;
        // Page 1 hides the swipe area and fills the screen with the progress layout. Page 2 or
        // later keeps the loaded rows visible and shows only the progress bar.
        if (page == 1) {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText(getString(R.string.please_wait));
            swipeRefresh.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // For example, page 2 sends id_penerbit with the stored id, page=2 and limit=50.
        FormBody form = new FormBody.Builder().add("id_penerbit", publisherId).add("page", String.valueOf(page)).add("limit", String.valueOf(pageSize)).build();
        apiClient.postRequest("https://books.example/api/wl/listContentPublisher", form, new ResponseHandler3(13, this), null);
    }
}
