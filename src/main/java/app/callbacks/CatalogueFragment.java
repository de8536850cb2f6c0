package app.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.dialog.EditorActionListener;
import app.dispatch.LibraryActionCallback;
import app.dispatch.MultiCallback;
import app.library.LibraryDatabase;
import app.library.SpacingDecoration;
import catalog.CatalogueResponseCallback;
import id.weldelin.kbk3545a86.R;
import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * {@code CatalogueFragment} displays the list of non-collection items of the donation catalogue.
 * It supports search, sort, pagination, infinite scrolling, and "swipe-to-refresh" behavior.
 *
 * <p>Features:
 * - Fetch paginated data from an API
 * - Sort items (by title or price)
 * - Search with a keyword
 * - Infinite scrolling and FAB visibility on scroll
 * - Warning and progress indicators
 */
public class CatalogueFragment extends Fragment {

    /**
     * Callback handed to the adapter for item actions.
     */
    public final MultiCallback itemListener = new MultiCallback(27, this);

    /**
     * RecyclerView for rendering item list UI.
     */
    public RecyclerView recyclerView;

    /**
     * Bookkeeping: current page being loaded from the API.
     */
    public int page = 1;

    /**
     * Number of items loaded in the current session.
     */
    public int loadedCount = 0;

    /**
     * Total number of available items from the API.
     */
    public int totalCount = 0;

    /**
     * Max pageSize per fetch.
     */
    public final int pageSize = 100;

    /**
     * Sort type: "asc" or "desc".
     */
    public String sortType = "-"; // asc, desc

    /**
     * The column to sort by: "harga" for price, "judul" for title.
     */
    public String sortBy = "-"; // harga, judul

    /**
     * Keyword for search query.
     */
    public String keyword = "";

    /**
     * Core data source for the list of items.
     */
    public final ArrayList<HashMap<String, String>> items = new ArrayList<>();

    /**
     * True if the API is currently loading next page.
     */
    public boolean loading = false;

    /**
     * Layout components for status visibility.
     */
    public View progressLayout, warningLayout;

    /**
     * TextViews for different status types.
     */
    public TextView warningText, progressText;

    /**
     * Swipe-to-refresh support.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Footer progress bar for pagination indicator.
     */
    public ProgressBar progressBar;

    /**
     * Infinite scroll helper.
     */
    public LinearLayoutManager layoutManager;

    /**
     * Adapter for binding item views.
     */
    public BookListAdapter bookAdapter;

    /**
     * Context for resource access.
     */
    public Context context;

    /**
     * API client for fetching catalogue items.
     */
    public LibraryDatabase apiClient;

    /**
     * BottomSheet and related views for sorting UI.
     */
    public BottomSheetDialog sortSheet;
    /**
     * The four sort rows of the sort sheet. Each one sets sortBy and sortType, then reloads the
     * list from page 1.
     */
    public LinearLayout sortTitleAZ, sortTitleZA, sortPriceLowHigh, sortPriceHighLow;

    /**
     * Floating Action Button for toggling sort sheet.
     */
    public FloatingActionButton fab;

    /**
     * Top info banner container to inform users.
     */
    public RelativeLayout infoContainer;

    /**
     * Button to dismiss info banner.
     */
    public MaterialButton closeInfoButton;

    /**
     * EditText for keyword search input.
     */
    public EditText keywordInput;

    /**
     * Constructor
     */
    public CatalogueFragment() {
    }

    /**
     * Inflates the fragment layout.
     *
     * @param inflater           Inflater to inflate layout.
     * @param container          Optional ViewGroup containing the fragment.
     * @param savedInstanceState Bundle with saved state.
     * @return Root View of fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_donation_catalogue, container, false);
    }

    /**
     * Handles initial fragment creation, API client setup, and parsing arguments.
     *
     * @param savedInstanceState Bundle containing previously saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        // The context and client are captured here because onViewCreated uses the context for the
        // layout manager, the adapter and the sort sheet.
        this.context = getContext();
        this.apiClient = LibraryDatabase.getInstance(context);
    }

    /**
     * Called immediately after onCreateView() when view is ready.
     * Initializes UI components and event handlers.
     *
     * @param view               Root view.
     * @param savedInstanceState Bundle from saved state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View binding
        this.progressLayout = view.findViewById(R.id.progressLayout);
        this.warningLayout = view.findViewById(R.id.warningLayout);
        this.warningText = warningLayout.findViewById(R.id.warningText);
        Button retryButton = warningLayout.findViewById(R.id.btnWarning);
        this.progressText = progressLayout.findViewById(R.id.progressText);
        closeInfoButton = view.findViewById(R.id.btnCloseInfo);
        infoContainer = view.findViewById(R.id.infoContainer);
        fab = view.findViewById(R.id.fab);
        // Action 2 only hides the info banner. The list is not touched.
        closeInfoButton.setOnClickListener(new SortMenuClickListener(this, 2));
        this.swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.progressBar = view.findViewById(R.id.progressBar);
        bookAdapter = new BookListAdapter(items, context, itemListener);
        this.recyclerView.setAdapter(this.bookAdapter);
        this.recyclerView.addItemDecoration(new SpacingDecoration(16));
        // The sort sheet is built once per view. setContentView must run before the row lookups,
        // or findViewById on the sheet finds nothing.
        this.sortSheet = new BottomSheetDialog(this.context);
        sortSheet.setContentView(R.layout.donation_catalogue_menu);
        sortTitleAZ = sortSheet.findViewById(R.id.sortTitleAZ);
        sortTitleZA = sortSheet.findViewById(R.id.sortTitleZA);
        sortPriceLowHigh = sortSheet.findViewById(R.id.sortPriceLowHigh);
        sortPriceHighLow = sortSheet.findViewById(R.id.sortPriceHighLow);
        ImageButton closeMenu = sortSheet.findViewById(R.id.btnCloseMenu);
        // Action codes: 4 closes the sheet, 5 sorts by title A-Z, 6 by title Z-A, 0 by price
        // low-high, 1 by price high-low, and 3 (on the FAB) opens the sheet.
        closeMenu.setOnClickListener(new SortMenuClickListener(this, 4));
        sortTitleAZ.setOnClickListener(new SortMenuClickListener(this, 5));
        sortTitleZA.setOnClickListener(new SortMenuClickListener(this, 6));
        sortPriceLowHigh.setOnClickListener(new SortMenuClickListener(this, 0));
        sortPriceHighLow.setOnClickListener(new SortMenuClickListener(this, 1));
        fab.setOnClickListener(new SortMenuClickListener(this, 3));

        // Infinite scroll
        this.recyclerView.addOnScrollListener(new FabScrollListener(this, pageSize, this.layoutManager, 0));
        // Swipe to refresh
        this.swipeRefreshLayout.setOnRefreshListener(new LibraryActionCallback(25, this));

        keywordInput = view.findViewById(R.id.edKeyword);

        keywordInput.setOnEditorActionListener(new EditorActionListener(1, this));

        // The first load runs with page 1, so the full-screen progress view is shown instead of
        // the list.
        fetchCatalogue();
    }

    /**
     * Loads paginated non-collection catalogue data from the API.
     * Handles both search mode and normal listing mode.
     */
    public final void fetchCatalogue() {
        // The busy flag is set before any UI change or request.
        this.loading = true;
        // Page 1 means a fresh list, so the list is hidden behind the full-screen progress view.
        // Later pages keep the list visible and show only the footer progress bar.
        if (this.page == 1) {
            this.progressLayout.setVisibility(View.VISIBLE);
            this.swipeRefreshLayout.setVisibility(View.GONE);
            this.progressText.setText(getString(R.string.please_wait));
            // The swipe spinner is stopped because the full-screen progress view takes over for a
            // reload.
            this.swipeRefreshLayout.setRefreshing(false);
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        // There are four body variants. A sortType of "-" means unsorted, so the sort fields are
        // left out. An empty keyword leaves out the keyword field. For example, page 2 sorted by
        // price ascending with no keyword sends page=2, limit=100, sorttype=asc, sortby=harga.
        FormBody fre;
        // Only sortType is checked. sortBy is sent with it, so both must be set together, as
        // SortMenuClickListener does.
        if (this.sortType.equals("-")) {
            if (this.keyword.equals("")) {
                FormBody.Builder fb = new FormBody.Builder();
                fb.add("page", String.valueOf(this.page));
                fb.add("limit", String.valueOf(this.pageSize));
                fre = fb.build();
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                fb.add("page", String.valueOf(this.page));
                fb.add("limit", String.valueOf(this.pageSize));
                fb.add("keyword", keyword);
                fre = fb.build();
            }
        } else {
            if (this.keyword.equals("")) {
                FormBody.Builder fb = new FormBody.Builder();
                fb.add("page", String.valueOf(this.page));
                fb.add("limit", String.valueOf(this.pageSize));
                fb.add("sorttype", this.sortType);
                fb.add("sortby", this.sortBy);
                fre = fb.build();
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                fb.add("page", String.valueOf(this.page));
                fb.add("limit", String.valueOf(this.pageSize));
                fb.add("keyword", keyword);
                fb.add("sorttype", this.sortType);
                fb.add("sortby", this.sortBy);
                fre = fb.build();
            }
        }

        // The response goes to CatalogueResponseCallback with code 29. No dialog is passed,
        // because progress is shown inside the fragment.
        this.apiClient.postRequest("https://library.example/api/wl/kontenNonKoleksi", fre, new CatalogueResponseCallback(29, this), null);
    }
}
