/*
 * Runs a paged keyword search and lists the results. The "mode" argument decides both the adapter
 * and the endpoint: "GENERIC" pairs ContentAdapter with the searching endpoint and
 * ResponseHandler3 code 4, and any other mode pairs BookListAdapter with searchingKalimat and
 * ResponseHandler2 code 0. fetchPage sends page, limit and keyword. FabScrollListener in mode 1
 * increments page and calls fetchPage again, and search() resets the paging state and starts over
 * from page 1. onCreate must run before onViewCreated, since it sets context, apiClient, mode and
 * keyword.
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

import app.donation.adapter.ContentAdapter;
import app.dialog.RetryClickListener;
import app.library.LibraryDatabase;
import app.library.SpacingDecoration;
import id.weldelin.kbk3545a86.R;
import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String MODE = "mode";
    private static final String KEYWORD = "keyword";

    public String mode, keyword;
    public View progressLayout, warningLayout, emptyLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public Context context;
    public LibraryDatabase apiClient;
    public BookListAdapter bookAdapter;
    public ContentAdapter resultAdapter;
    /**
     * One result list shared by whichever adapter the mode selects; search() empties it before a
     * new query.
     */
    public final ArrayList<HashMap<String, String>> results = new ArrayList<>();
    /**
     * 1 means a first page: fetchPage then shows the full progress view, while later pages show
     * only the footer progressBar.
     */
    public int page = 1;
    /**
     * Sent as "limit" and also given to FabScrollListener as its visible threshold.
     */
    public final int pageSize = 50;
    /**
     * loadedCount and totalCount are reset to zero by search().
     */
    public int loadedCount = 0;
    public int totalCount = 0;
    /**
     * Set true by fetchPage just before a request is posted.
     */
    public boolean loading = false;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView progressText,warningText;
    public Button retryButton;
    /**
     * Stores mode and keyword as arguments for onCreate to read back. Use this factory:
     * onViewCreated calls mode.equals, which throws if mode was never set.
     */
    public static SearchFragment newInstance(String mode, String keyword) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(MODE, mode);
        args.putString(KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.progressLayout = view.findViewById(R.id.progressLayout);
        this.warningLayout = view.findViewById(R.id.warningLayout);
        this.emptyLayout = view.findViewById(R.id.emptyLayout);
        this.progressText = this.progressLayout.findViewById(R.id.progressText);
        this.warningText = this.warningLayout.findViewById(R.id.warningText);
        TextView emptyText = this.emptyLayout.findViewById(R.id.emptyText);
        this.retryButton = this.warningLayout.findViewById(R.id.btnWarning);
        Button emptyButton = this.emptyLayout.findViewById(R.id.btnEmpty);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        // Uses the context set in onCreate; the same manager is passed to the scroll listener so
        // it can track positions.
        this.layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.progressBar = view.findViewById(R.id.progressBar);
        retryButton.setText(context.getString(R.string.retry));
        this.swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Exact, case-sensitive match. "GENERIC" uses ContentAdapter with layout code 6, and any
        // other string uses BookListAdapter with the keyword.
        if (this.mode.equals("GENERIC")) {
            resultAdapter = new ContentAdapter(6, context,results);
            this.recyclerView.addItemDecoration(new SpacingDecoration(16));
            this.recyclerView.setAdapter(this.resultAdapter);
        } else {
            bookAdapter = new BookListAdapter(results, context, keyword);
            this.recyclerView.addItemDecoration(new SpacingDecoration(16));
            this.recyclerView.setAdapter(this.bookAdapter);
        }

        // Mode 1 makes loadMore run page++ then fetchPage, so scrolling past page 1 sends page=2
        // with limit=50.
        this.recyclerView.addOnScrollListener(new FabScrollListener(this, this.pageSize, this.layoutManager, 1));
        // Pull-to-refresh goes to ResponseHandler with code 0; the retry button goes to
        // RetryClickListener with code 3.
        this.swipeRefreshLayout.setOnRefreshListener(new ResponseHandler(0, this));
        this.retryButton.setOnClickListener(new RetryClickListener(3, this));
        fetchPage();
    }

    /**
     * Keyword is stored before fetchPage because fetchPage reads it. results are cleared so the
     * new page 1 is not added after old rows.
     */
    public final void search(String keyword) {
        this.keyword = keyword;
        this.loadedCount = 0;
        this.totalCount = 0;
        this.page = 1;
        this.results.clear();
        fetchPage();
    }

    /**
     * The form body takes page and keyword at call time, so callers change them before calling.
     */
    public final void fetchPage() {
        FormBody.Builder fb = new FormBody.Builder();
        fb.add("page", String.valueOf(this.page));
        fb.add("limit", String.valueOf(this.pageSize));
        fb.add("keyword", this.keyword);
        FormBody body = fb.build();
        this.loading = true;
        // A first page replaces the whole list view with the "searching" progress layout; later
        // pages keep the list visible and show only the footer bar.
        if (this.page == 1) {
            this.progressLayout.setVisibility(View.VISIBLE);
            this.progressText.setText(context.getString(R.string.searching_data));
            this.swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        // Same mode test as in onViewCreated, so the endpoint and reply handler always match the
        // adapter chosen there.
        if (this.mode.equals("GENERIC")) {
            this.apiClient.postRequest("https://library.example/api/wl/searching", body, new ResponseHandler3(4, this), null);
        } else {
            this.apiClient.postRequest("https://library.example/api/wl/searchingKalimat", body, new ResponseHandler2(0, this), null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        this.apiClient = LibraryDatabase.getInstance(context);
        // Without arguments, mode stays null and onViewCreated cannot pick an adapter.
        if (getArguments() != null) {
            this.mode = getArguments().getString(MODE);
            this.keyword = getArguments().getString(KEYWORD);
        }
    }

}
