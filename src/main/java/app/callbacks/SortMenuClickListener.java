/*
 * Handles every sort-sheet and info-banner click for a CatalogueFragment, using an action code set
 * where the fragment wires it up. Codes 2, 3 and 4 only hide the banner or show or close the
 * sheet. The sort codes set sortBy and sortType, reset paging, empty the list and fetch again.
 * Because sortType is then no longer "-", fetchCatalogue adds sorttype and sortby to the request.
 */
package app.callbacks;

import android.view.View;

/**
 * Handles click events for the sort menu and related actions in the user interface.
 */
public final class SortMenuClickListener implements View.OnClickListener {
    /**
     * The fragment whose fields are read and changed; every branch goes through it.
     */
    public final CatalogueFragment fragment;
    /**
     * Codes: 0 price ascending, 1 price descending, 2 close info banner, 3 open sort sheet, 4
     * close sort sheet, 5 title ascending, anything else title descending.
     */
    public final int action;

    public SortMenuClickListener(CatalogueFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * Called when a view is clicked.
     * Depending on the action type, this method performs different operations,
     * such as opening/closing the sort sheet or fetching a sorted catalogue list.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {
        CatalogueFragment app;
        switch (this.action) {
            case 0:
                this.fragment.sortSheet.dismiss();
                this.fragment.sortBy = "harga";
                this.fragment.sortType = "asc";
                // Page goes back to 1 so fetchCatalogue shows the full-screen progress and loads
                // from the start, not the next page.
                this.fragment.page = 1;
                this.fragment.loadedCount = 0;
                this.fragment.totalCount = 0;
                // The list is emptied and the adapter told before fetching, so stale rows in the
                // old order are not shown and new results are not added after them.
                this.fragment.items.clear();
                this.fragment.bookAdapter.notifyDataSetChanged();
                this.fragment.fetchCatalogue();
                return;
            case 1:
                this.fragment.sortSheet.dismiss();
                this.fragment.sortBy = "harga";
                this.fragment.sortType = "desc";
                this.fragment.page = 1;
                this.fragment.loadedCount = 0;
                this.fragment.totalCount = 0;
                this.fragment.items.clear();
                this.fragment.bookAdapter.notifyDataSetChanged();
                this.fragment.fetchCatalogue();
                return;
            case 2:
                this.fragment.infoContainer.setVisibility(View.GONE);
                return;
            case 3:
                this.fragment.sortSheet.show();
                return;
            case 4:
                this.fragment.sortSheet.dismiss();
                return;
            case 5:
                this.fragment.sortSheet.dismiss();
                this.fragment.sortBy = "judul";
                this.fragment.sortType = "asc";
                this.fragment.page = 1;
                this.fragment.loadedCount = 0;
                this.fragment.totalCount = 0;
                this.fragment.items.clear();
                this.fragment.bookAdapter.notifyDataSetChanged();
                this.fragment.fetchCatalogue();
                return;
            // Catches code 6 as wired by CatalogueFragment, and any other unlisted code, as title
            // descending.
            default:
                app = this.fragment;
                app.sortSheet.dismiss();
                this.fragment.sortBy = "judul";
                this.fragment.sortType = "desc";
                this.fragment.page = 1;
                this.fragment.loadedCount = 0;
                this.fragment.totalCount = 0;
                this.fragment.items.clear();
                this.fragment.bookAdapter.notifyDataSetChanged();
                this.fragment.fetchCatalogue();
        }
    }
}
