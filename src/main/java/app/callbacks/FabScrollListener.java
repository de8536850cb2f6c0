package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scroll.EndlessScrollListener;
import id.weldelin.kbk3545a86.main.Categories;
import id.weldelin.kbk3545a86.main.PublisherContent;
import id.weldelin.kbk3545a86.main.ReviewPage;
import id.weldelin.kbk3545a86.main.SectionDetail;
import id.weldelin.kbk3545a86.main.DetailCategory;

/**
 * Custom scroll listener used to show/hide FAB (Floating Action Button)
 * buttons in various fragments and activities depending on scroll state.
 * <p>
 * This class extends {@link EndlessScrollListener} and adds FAB visibility
 * control logic based on the provided {@code mode}.
 * </p>
 */
public final class FabScrollListener extends EndlessScrollListener {

    /**
     * The concrete type of target must match mode, or the first cast throws ClassCastException.
     */
    public final Object target;
    public final int mode;

    /**
     * Constructs a new {@code FabScrollListener} instance.
     *
     * @param target           the fragment or activity owning the FAB
     * @param visibleThreshold the page size passed to the base listener
     * @param layoutManager    the {@link LinearLayoutManager} used by the RecyclerView
     * @param mode             the mode used to resolve which FAB to control (0 = Catalogue, 3 = Category, 5 = Publisher content)
     */
    public FabScrollListener(Object target, int visibleThreshold, LinearLayoutManager layoutManager, int mode) {
        // visibleThreshold is forwarded unchanged to EndlessScrollListener. Callers pass their
        // page size here.
        super(visibleThreshold, layoutManager);
        this.mode = mode;
        this.target = target;
    }

    /**
     * {@inheritDoc}
     *
     * Invokes the parent logic before hiding the FAB while scrolling.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The base logic runs first in every mode, so paging still works in modes that have no
        // FAB. Only modes 0, 3 and 5 control a button.
        switch (mode) {
            case 0:
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll hides the button, and an upward scroll hides it only while
                // shown. The button therefore stays hidden during movement until scrolling goes
                // idle.
                if (dy > 0 || (dy < 0 && ((CatalogueFragment) target).fab.isShown())) {
                    ((CatalogueFragment) target).fab.hide();
                }
                break;
            case 3:
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 || (dy < 0 && ((Categories) target).filterFab.isShown())) {
                    ((Categories) target).filterFab.hide();
                }
                break;
            case 5:
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 || (dy < 0 && ((PublisherContent) target).filterButton.isShown())) {
                    ((PublisherContent) target).filterButton.hide();
                }
                break;
            default:
                super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * When the scroll state changes to idle (i.e., scrolling stops),
     * the corresponding FAB will be shown again based on current {@code mode}.
     * </p>
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The button returns only when scrolling stops. Dragging and settling leave it hidden, and
        // modes other than 0, 3 and 5 are ignored.
        switch (mode) {
            case 0:
                if (newState == RecyclerView.SCROLL_STATE_IDLE) ((CatalogueFragment) target).fab.show();
                break;
            case 3:
                if (newState == RecyclerView.SCROLL_STATE_IDLE) ((Categories) target).filterFab.show();
                break;
            case 5:
                if (newState == RecyclerView.SCROLL_STATE_IDLE) ((PublisherContent) target).filterButton.show();
        }
    }

    @Override
    public final void loadMore() {
        switch (mode) {
            case 0 -> { CatalogueFragment t = (CatalogueFragment) target; t.page++; t.fetchCatalogue(); }
            case 1 -> { SearchFragment t = (SearchFragment) target; t.page++; t.fetchPage(); }
            case 4 -> { DetailCategory t = (DetailCategory) target; t.page++; t.loadBooks(); }
            case 5 -> { PublisherContent t = (PublisherContent) target; t.page++; t.loadContents(); }
            case 6 -> { ReviewPage t = (ReviewPage) target; t.page++; t.loadData(); }
            case 7 -> { SectionDetail t = (SectionDetail) target; t.page++; t.loadData(); }
        }
    }
}
