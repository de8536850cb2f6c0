/*
 * Shows a paged news list. The view setup attaches a NewsAdapter that shares this fragment's items
 * list. loadNews posts the current page and page size, with ResponseHandler3 handling the reply,
 * and pull-to-refresh goes to MultiCallback.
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

import app.dispatch.MultiCallback;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;

public class NewsFragment extends Fragment {

    // Views
    public View warningLayout, progressLayout;
    public TextView warningText, progressText;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    // Lifecycle & Data
    public Context context;
    public LibraryDatabase apiClient;

    public final ArrayList items = new ArrayList<>();
    public NewsAdapter adapter;
    public ProgressBar loadMoreProgress;

    public final int pageSize = 50;
    /**
     * Pages count from 1; loadNews treats 1 as a fresh load and any other value as loading more.
     */
    public int page = 1;

    public void loadNews() {
        if(page == 1){
            // A first page hides the list behind the full progress view; a later page keeps the
            // list visible and only shows the small bar.
            progressLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            progressText.setText(context.getString(R.string.please_wait));
        } else {
            loadMoreProgress.setVisibility(View.VISIBLE);
        }

        okhttp3.FormBody.Builder postParams = new okhttp3.FormBody.Builder();
        // Sent as form fields: page 3 gives page=3 and limit=50.
        postParams.add("page", String.valueOf(page));
        postParams.add("limit", String.valueOf(pageSize));
        okhttp3.FormBody body = postParams.build();

        apiClient.postRequest("https://books.example/api/wl/news", body, new ResponseHandler3(1, NewsFragment.this), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        apiClient = LibraryDatabase.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        apiClient = LibraryDatabase.getInstance(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize views
        warningLayout = view.findViewById(R.id.warningLayout);
        progressLayout = view.findViewById(R.id.progressLayout);
        Button btnWarning = view.findViewById(R.id.btnWarning);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        progressText = progressLayout.findViewById(R.id.progressText);
        warningText = warningLayout.findViewById(R.id.warningText);



        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        loadMoreProgress = view.findViewById(R.id.progressBar);

        // Setup adapter initial
        adapter = new NewsAdapter();
        // The same list object, not a copy, so anything added to items is what the adapter shows
        // once it is notified.
        adapter.items = items;
        adapter.context = context;
        adapter.apiClient = LibraryDatabase.getInstance(context);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new MultiCallback(29,NewsFragment.this));

        // Called last because loadNews uses progressLayout, progressText, refreshLayout and
        // loadMoreProgress, all found above.
        loadNews();
    }


}
