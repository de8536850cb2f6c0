/*
 * Lists the books of one category in pages. The category name and id come from the "nama_kategori"
 * and "id_kategori" extras when the name extra is present, otherwise from the "title" and "id"
 * query parameters of the intent's data URI. loadBooks posts the current page, the page size and
 * the category id, and a ResponseHandler in mode 6 handles the reply. Paging state such as page,
 * loading and the count fields is public, and the scroll, refresh and retry objects built in
 * onCreate each receive the activity.
 */
package id.weldelin.kbk3545a86.main;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import okhttp3.FormBody;

import id.weldelin.kbk3545a86.R;

import app.donation.adapter.ContentAdapter;

import app.dialog.RetryClickListener;

import app.callbacks.FabScrollListener;
import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler2;

import app.library.LibraryDatabase;
import app.library.SpacingDecoration;

public class DetailCategory extends AppCompatActivity {

    public final DetailCategory activity = this;
    public RecyclerView bookRecycler;
    public final ArrayList books = new ArrayList();
    public RelativeLayout loadingLayout;
    public SwipeRefreshLayout swipeRefresh;
    public ContentAdapter bookAdapter;
    public View progressLayout, warningLayout;
    public Toolbar toolbar;
    public TextView title, progressText, warningText;
    public Button btnWarning;
    public LinearLayoutManager layoutManager;
    public boolean loading = false;
    public int totalCount = 0,lastCount = 0;
    public int pageCount = 0, loadedCount = 0;
    public LibraryDatabase api;
    public String categoryId = "";
    /**
     * Pages count from 1; page 1 is treated as a first load and gets the full-screen progress
     * view.
     */
    public int page = 1;
    /**
     * Used both as the limit sent with every request and as the count given to the scroll
     * listener.
     */
    public final int pageSize = 50;
    public final RetryClickListener retryListener = new RetryClickListener(6, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_category);
        api = LibraryDatabase.getInstance(activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = toolbar.findViewById(R.id.title);
        progressLayout = findViewById(R.id.progressLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        // The footer loader starts hidden; loadBooks shows it only for pages after the first.
        loadingLayout.setVisibility(View.GONE);
        warningLayout = findViewById(R.id.warningLayout);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        progressText = progressLayout.findViewById(R.id.progressText);
        warningText = warningLayout.findViewById(R.id.warningText);
        btnWarning = warningLayout.findViewById(R.id.btnWarning);
        bookRecycler = findViewById(R.id.recyclerView);
        layoutManager = new  LinearLayoutManager(activity);
        bookRecycler.setLayoutManager(layoutManager);
        bookRecycler.addOnScrollListener(new FabScrollListener(
                this,
                pageSize,
                layoutManager,
                4
        ));
        bookRecycler.addItemDecoration(new SpacingDecoration(8));
        bookAdapter = new ContentAdapter(
                3,
                activity,
                books
        );
        bookRecycler.setAdapter(bookAdapter);
        btnWarning.setOnClickListener(retryListener);
        swipeRefresh.setOnRefreshListener(new ResponseHandler2(
                4,
                this
        ));
        // The name extra decides the source: with it, the id must also be passed as an extra;
        // without it, the intent must carry a data URI.
        if(getIntent().getStringExtra("nama_kategori")!=null){
            title.setText(getIntent().getStringExtra("nama_kategori"));
            categoryId = getIntent().getStringExtra("id_kategori");
        } else {
            Uri data = getIntent().getData();
            title.setText(data.getQueryParameter("title"));
            categoryId = data.getQueryParameter("id");
        }
        loadBooks();
    }

    public final void loadBooks(){
        // Set at the start of each request.
        loading = true;
        // For example, page 1 hides the list behind the progress view, while page 3 keeps the list
        // visible and shows only the footer loader.
        if(page==1){
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText(getString(R.string.please_wait));
            swipeRefresh.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        FormBody.Builder builder = new FormBody.Builder();
        // The form holds page, limit and id_kategori, for example page=2, limit=50 and the current
        // category id.
        builder.add("page",String.valueOf(page));
        builder.add("limit",String.valueOf(pageSize));
        builder.add("id_kategori",categoryId);
        FormBody form = builder.build();
        api.postRequest(
                "https://books.example/api/wl/listContentCategory",
                form,
                new ResponseHandler(6,this),
                null
        );
    }
}
