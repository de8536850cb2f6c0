/*
 * Shows a swipe-to-refresh list of quotes that are fetched page by page from a remote endpoint.
 * onCreate binds the toolbar, the progress, warning and empty layouts, and the RecyclerView, and
 * attaches an adapter that holds the same quotes list. It then calls loadPage for the first page.
 * loadPage posts the page number and the limit as a form, and passes the reply to a
 * ResponseHandler2 built with this activity. The refresh listener and the two click listeners also
 * receive this activity, so all of them work against the public fields declared here.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import app.donation.adapter.ContentAdapter;

import app.callbacks.ResponseHandler2;
import app.callbacks.ResponseHandler3;

import app.callbacks2.QuotesClickListener;

import app.library.LibraryDatabase;
import app.library.SpacingDecoration;

public class UserQuotes extends AppCompatActivity {

    public LibraryDatabase apiClient;
    public final UserQuotes self      = this;

    public RelativeLayout  infoContainer;
    public MaterialButton  closeInfoButton;
    public View            progressLayout, warningLayout, emptyLayout;
    public Button          warningButton;
    public TextView        progressText, warningText;
    public LinearLayout    mainContainer;
    public SwipeRefreshLayout swipeRefresh;

    public RecyclerView    recyclerView;
    public ContentAdapter  adapter;

    /**
     * The list is final and is only ever cleared in place, never replaced, because the adapter was
     * built with this same list object and would stop reflecting a new one.
     */
    public final ArrayList quotes;

    /**
     * This is a one-based page number, and loadPage treats the value 1 as a fresh load.
     */
    public int page = 1;
    /**
     * This is the number of items asked for in each request, sent as the "limit" form field.
     */
    public final int pageLimit = 50;

    public UserQuotes() {
        this.quotes = new ArrayList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_quotes);
        apiClient = LibraryDatabase.getInstance(self);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        infoContainer = (RelativeLayout) findViewById(R.id.infoContainer);
        closeInfoButton = (MaterialButton) findViewById(R.id.btnCloseInfo);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        emptyLayout = findViewById(R.id.emptyLayout);

        // The status texts and buttons are looked up inside their own included layouts rather than
        // on the whole activity, so each id only has to be unique within its layout.
        progressText = progressLayout.findViewById(R.id.progressText);
        warningText = warningLayout.findViewById(R.id.warningText);
        TextView emptyText = emptyLayout.findViewById(R.id.emptyText);
        Button emptyButton = emptyLayout.findViewById(R.id.btnEmpty);
        warningButton = warningLayout.findViewById(R.id.btnWarning);
        mainContainer = findViewById(R.id.mainContainer);
        // These listener fields are set by field initializers, which run in the constructor before
        // onCreate, so they are already non-null here.
        closeInfoButton.setOnClickListener(closeInfoListener);
        warningButton.setOnClickListener(warningListener);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(self);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(self);
        recyclerView.setLayoutManager(layoutManager2);
        // The adapter gets the live quotes list, so any change to that list followed by a notify
        // call shows up in the RecyclerView.
        adapter = new ContentAdapter(0, self, quotes);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration(16));
        swipeRefresh.setOnRefreshListener(new ResponseHandler3(22, this));

        // The first request runs with page still at 1, so it passes through the reset branch in
        // loadPage.
        loadPage();
    }

    public final void loadPage() {
        // Page 1 means starting over: the refresh spinner is stopped, the list is emptied and the
        // progress layout replaces the content. Any other page keeps the rows already shown and
        // simply requests more.
        if (page == 1) {
            swipeRefresh.setRefreshing(false);
            quotes.clear();
            adapter.notifyDataSetChanged();

            mainContainer.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText(getString(R.string.please_wait));
        }

        // For page 3, for example, this builds the form body "page=3&limit=50".
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("page", String.valueOf(page));
        formBuilder.add("limit", String.valueOf(pageLimit));
        FormBody formBody = formBuilder.build();

        apiClient.postRequest("https://ebook-service.example/api/wl/getCopyTextInfo", formBody, new ResponseHandler2(17, this), null);
    }

    public final QuotesClickListener closeInfoListener = new QuotesClickListener(this, 0);
    public final QuotesClickListener warningListener = new QuotesClickListener(this, 1);
}
