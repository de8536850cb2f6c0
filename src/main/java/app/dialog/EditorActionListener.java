/*
 * Routes the keyboard action key of three search boxes to their search actions, reading the
 * trimmed text once for every kind. Kind 0 reuses the Reader search dialog's next-hit button. Kind
 * 1 resets the catalogue's paging state and fetches again. Kind 2 either builds the two result
 * fragments or reruns the search on them.
 */
package app.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import app.callbacks.CatalogueFragment;
import app.callbacks.SearchFragment;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.SearchPage;

/**
 * The keyboard's action key on a search box; {@code kind} selects the box.
 * 0 the Reader's word search (ContentDialog kind 2): the next hit, as its "next" button,
 * 1 the donation catalogue's keyword (CatalogueFragment): the catalogue again from page 1 with that keyword,
 * 2 the search page (SearchPage): title and sentence results for the keyword.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object owner;

    public EditorActionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A hardware Enter delivers a key down and a key up. Only the down goes on; the up is
        // consumed, so the search fires once. A null event comes from the soft keyboard's action
        // button and goes on.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        String text = view.getText().toString().trim();
        switch (kind) {
            case 0:
                // Kind 0 ignores the text read here, because SearchClickListener reads the query
                // from the dialog's own field.
                new SearchClickListener((ContentDialog) owner, 0).onClick(view);
                return true;
            case 1: {
                CatalogueFragment fragment = (CatalogueFragment) owner;
                hideKeyboard(view);
                fragment.keyword = text;
                fragment.page = 1;
                // The counters and items are cleared before fetchCatalogue, so page 1 replaces the
                // old results instead of extending them. Notifying first also empties the list on
                // screen.
                fragment.loadedCount = 0;
                fragment.totalCount = 0;
                fragment.items.clear();
                fragment.bookAdapter.notifyDataSetChanged();
                fragment.fetchCatalogue();
                return true;
            }
            case 2: {
                SearchPage page = (SearchPage) owner;
                // An empty keyword only shows a snackbar. It still returns true, so the key is
                // consumed and no search runs.
                if (text.isEmpty()) {
                    Snackbar.make(page.mainContainer, page.getString(R.string.error_keyword_empty), Snackbar.LENGTH_SHORT).show();
                    return true;
                }
                hideKeyboard(view);
                page.keyword = text;
                // pendingSearch marks that no result fragments exist yet. The first search creates
                // both and shows them; later searches rerun search on the existing pair.
                if (page.pendingSearch) {
                    page.pendingSearch = false;
                    page.genericResults = SearchFragment.newInstance("GENERIC", text);
                    page.wordResults = SearchFragment.newInstance("WORD", text);
                    page.showResults();
                } else {
                    page.genericResults.search(text);
                    page.wordResults.search(text);
                    // Either adapter may be null here, so each is notified only when it is set.
                    if (page.genericResults.resultAdapter != null) page.genericResults.resultAdapter.notifyDataSetChanged();
                    if (page.wordResults.bookAdapter != null) page.wordResults.bookAdapter.notifyDataSetChanged();
                }
                return true;
            }
            default:
                // Unknown kinds return false, which leaves the action to the default handling.
                return false;
        }
    }

    private static void hideKeyboard(TextView view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input manager is skipped. Flag 0 hides the keyboard with no extra conditions.
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
