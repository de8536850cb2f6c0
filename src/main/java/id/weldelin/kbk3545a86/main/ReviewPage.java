/*
 * Shows a paged list fetched for one content id, which arrives in the "id_konten" intent extra.
 * onCreate binds the views and attaches an adapter backed by the shared items list. It also adds a
 * scroll listener that receives the page size, then calls loadData once. loadData switches the
 * screen into a loading state that depends on whether page is 1. It then posts the page, content
 * id and limit as a form through the shared LibraryDatabase client, handing this activity to the
 * response handler. Public fields such as page, loading and items are state that the handler and
 * listener objects holding this activity can reach.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import id.weldelin.kbk3545a86.R;

import okhttp3.FormBody;

import app.donation.adapter.ButtonIntegrationAdapter;

import app.callbacks.FabScrollListener;
import app.callbacks.ResponseHandler3;

import app.library.LibraryDatabase;
import app.library.SpacingDecoration;

public class ReviewPage
        extends AppCompatActivity
{
    public final ReviewPage activity = this;
    public LibraryDatabase apiClient;
    /**
     * The same list instance is passed to the adapter, so the final field keeps the adapter and
     * this activity looking at one list.
     */
    public final ArrayList items = new ArrayList();
    /**
     * The page number starts at 1, and loadData treats 1 as the first load.
     */
    public int page = 1;
    public final int pageLimit = 10;
    public int loadCount = 0;
    public int errorCount = 0;
    public ButtonIntegrationAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Set to true at the start of every loadData call; nothing in this class sets it back.
     */
    public boolean loading = false;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View progressLayout;
    public View warningLayout;
    public TextView progressText;
    public TextView warningText;
    public Button warningButton;
    public ProgressBar progressBar;
    public LinearLayout mainContainer;
    public String contentId;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_page);
        apiClient = LibraryDatabase.getInstance(activity);

        // If an exception is thrown here it is only printed, and onCreate still goes on to read
        // the intent and call loadData.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            progressLayout = findViewById(R.id.progressLayout);
            warningLayout = findViewById(R.id.warningLayout);

            progressText = findViewById(R.id.progressText);
            warningText = findViewById(R.id.warningText);
            warningButton = findViewById(R.id.btnWarning);

            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            recyclerView = findViewById(R.id.recyclerView);
            layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);

            progressBar = findViewById(R.id.progressBar);
            mainContainer = findViewById(R.id.mainContainer);

            adapter = new ButtonIntegrationAdapter(items, activity, 1);
            recyclerView.setAdapter(adapter);
            // The 16-unit spacing decoration is added only when the list has none, so spacing is
            // never doubled.
            if(recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new SpacingDecoration(16));
            }
            // The listener receives this activity, the page size of 10 and the layout manager.
            recyclerView.addOnScrollListener(new FabScrollListener(this, pageLimit, layoutManager, 6));
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that value goes into the form
        // unchanged.
        contentId = intent.getStringExtra("id_konten");
        loadData();
    }

    public final void loadData()
    {
        loading = true;
        // Example: on the first call page is 1, so the main container is hidden and the
        // full-screen progress text is shown. With page 2 the list stays visible, the small
        // progress bar appears and pull-to-refresh is disabled for the request.
        boolean firstPage = (page == 1);
        if(firstPage) {
            mainContainer.setVisibility(View.GONE);
            progressText.setText(getString(R.string.please_wait));
            progressLayout.setVisibility(View.VISIBLE);
        }
        else {
            progressBar.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(false);
        }

        // The form carries page, id_konten and limit; for example, the second page sends page=2
        // and limit=10.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("page", String.valueOf(page));
        builder.add("id_konten", contentId);
        builder.add("limit", String.valueOf(pageLimit));

        FormBody formBody = builder.build();
        // The POST goes through the shared client, and the result is handled by a ResponseHandler3
        // that holds this activity.
        apiClient.postRequest("https://books.example/api/wl/ulasanBukuData", formBody, new ResponseHandler3(17, this), null);
    }
}
