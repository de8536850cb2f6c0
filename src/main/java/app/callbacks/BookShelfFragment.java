/*
 * Shows a paged list of books. onCreate takes the context and LibraryDatabase and subscribes
 * shelfReceiver to local "BROADCAST_SHELF" broadcasts. onViewCreated binds the views, wires retry,
 * close-info and pull-to-refresh, and starts the first load. loadShelf posts the current page and
 * limit and hands the reply to a CatalogueResponseCallback holding this fragment, which can reach
 * back through public fields such as books, bookAdapter and the layouts. loadShelf needs onCreate
 * and onViewCreated to have run first, since it uses context and the bound views.
 */
package app.callbacks;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import catalog.CatalogueResponseCallback;
import app.dispatch.LibraryActionCallback;
import app.library.LibraryDatabase;
import app.library.SpacingDecoration;
import app.ui.RefreshReceiver;

import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

public class BookShelfFragment extends Fragment {
    public Button retryButton;
    public View warningLayout, progressLayout, emptyLayout;
    public TextView progressText, warningText, emptyText;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView bookList;
    public Context context;
    public LibraryDatabase userManager;
    /**
     * Page number sent with each request; in this class only pull-to-refresh changes it, setting
     * it back to 1.
     */
    public int page = 1;
    /**
     * Sent as "limit", so each request asks for at most 100 rows.
     */
    public final int pageLimit = 100;
    public static final int DEFAULT_PAGE = 0;
    public BookListAdapter bookAdapter;
    /**
     * The same list instance is handed to bookAdapter, so any change to it must be followed by a
     * notify call for the RecyclerView to match.
     */
    public final ArrayList<HashMap<String,String>> books = new ArrayList<>();
    /**
     * Built during field initialisation with kind 6 and this fragment. It is registered in
     * onCreate and unregistered in onDestroy, so it only gets broadcasts between those two calls.
     */
    public final RefreshReceiver shelfReceiver = new RefreshReceiver(6,this);

    public RelativeLayout infoContainer;

    /**
     * Puts the screen in its progress state, hiding the list and any warning, then posts a form
     * body with, for example, page=1 and limit=100. Nothing in this method hides the progress
     * layout again.
     */
    public void loadShelf(){
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(context.getString(R.string.please_wait));
        refreshLayout.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("page", String.valueOf(page));
        formBuilder.add("limit", String.valueOf(pageLimit));
        FormBody body = formBuilder.build();

        userManager.postRequest("https://books.example/api/wl/storeUserKonten",
                body, new CatalogueResponseCallback(28, this), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is read once here. Every later use of context, including unregistering in
        // onDestroy, relies on this value.
        context = getContext();
        userManager = LibraryDatabase.getInstance(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(shelfReceiver,
                new IntentFilter("BROADCAST_SHELF"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_shelf, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregisters through the same context that registered the receiver in onCreate.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shelfReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks up the LibraryDatabase again on each resume and replaces the instance taken in
        // onCreate.
        userManager = LibraryDatabase.getInstance(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        warningLayout = view.findViewById(R.id.warningLayout);
        progressLayout = view.findViewById(R.id.progressLayout);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        retryButton = (Button) view.findViewById(R.id.btnWarning);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        bookList = (RecyclerView) view.findViewById(R.id.recyclerView);
        progressText = (TextView) progressLayout.findViewById(R.id.progressText);
        warningText = (TextView) warningLayout.findViewById(R.id.warningText);
        // The empty-state button is hidden, so the empty layout here shows only its text.
        emptyText = (TextView) emptyLayout.findViewById(R.id.emptyText);
        ((Button) emptyLayout.findViewById(R.id.btnEmpty)).setVisibility(View.GONE);

        retryButton.setOnClickListener(v -> loadShelf());

        // Info elements
        infoContainer = view.findViewById(R.id.infoContainer);
        MaterialButton closeInfoButton = view.findViewById(R.id.btnCloseInfo);
        // Hides the info box. The choice is not stored anywhere in this class.
        closeInfoButton.setOnClickListener(v -> infoContainer.setVisibility(View.GONE));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        bookList.setLayoutManager(layoutManager);
        // The adapter works on the books list itself, so rows added to that list appear once the
        // adapter is notified.
        bookAdapter = new BookListAdapter(books, context, new LibraryActionCallback(24, this));
        bookList.setAdapter(bookAdapter);

        bookList.addItemDecoration(new SpacingDecoration(16));

        retryButton.setOnClickListener(v -> loadShelf());

        // Resets paging and empties the list before reloading, so the fresh first page is not
        // appended after stale rows.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            books.clear();
            bookAdapter.notifyDataSetChanged();
            loadShelf();
            // Stops the swipe spinner at once, because loadShelf has already hidden refreshLayout
            // and shown the progress layout instead.
            refreshLayout.setRefreshing(false);
        });
        // Runs each time a view is created, so a recreated view reloads from the current page.
        loadShelf();
    }
}
