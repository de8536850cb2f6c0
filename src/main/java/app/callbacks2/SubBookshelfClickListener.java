/*
 * Handles clicks on the bookshelf screen: mode 0 brings the list back in place of the warning
 * panel, mode 1 hides the info box, and any other mode reloads the list from page 1.
 */
package app.callbacks2;

import android.view.View;

import id.weldelin.kbk3545a86.main.SubBookshelf;

public final class SubBookshelfClickListener implements View.OnClickListener {
    public final int mode;
    public final SubBookshelf bookshelf;

    public SubBookshelfClickListener(SubBookshelf bookshelf, int mode) {
        this.mode = mode;
        this.bookshelf = bookshelf;
    }

    @Override
    public void onClick(View v) {

        switch (this.mode) {
            case 0:
                this.bookshelf.swipeRefresh.setVisibility(View.VISIBLE);
                this.bookshelf.warningLayout.setVisibility(View.GONE);
                break;
            case 1:
                this.bookshelf.infoContainer.setVisibility(View.GONE);
                break;
            default:
                // page is reset, and the adapter is told about the emptied list, before
                // loadStoreContent runs, so the reload starts at the first page with no stale
                // rows.
                this.bookshelf.page = 1;
                this.bookshelf.items.clear();
                this.bookshelf.adapter.notifyDataSetChanged();
                this.bookshelf.loadStoreContent();

        }
    }
}
