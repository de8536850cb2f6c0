/*
 * Switches the search page between its two result fragments. firstLoad records which tab is
 * showing: true for the generic results, false for the word results. Mode 0 picks the generic tab
 * and any other mode the word tab; a null fragment for that tab shows the empty keyword warning,
 * and a tab that is already showing is left alone. A switch restyles both buttons and runs one
 * fragment transaction that shows one fragment and hides the other.
 */
package app.callbacks2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import androidx.core.content.ContextCompat;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.SearchPage;

public final class SearchToggleListener implements View.OnClickListener {
    public final SearchPage page;
    public final int mode;

    public SearchToggleListener(SearchPage page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0: {
                if (page.genericResults != null) {
                    // Tapping the tab that is already showing changes nothing.
                    if (!page.firstLoad) {
                        page.firstLoad = true;
                        page.genericButton.setBackground(ContextCompat.getDrawable(page.activity, R.drawable.search_generic_selected));
                        page.genericTitle.setTextColor(ContextCompat.getColor(page.activity, R.color.white));

                        page.wordButton.setBackground(ContextCompat.getDrawable(page.activity, R.drawable.search_word_default));
                        page.wordTitle.setTextColor(ContextCompat.getColor(page.activity, R.color.primary_dark_color));
                        // A new transaction is begun on every switch, since a committed one cannot
                        // be reused; it is kept on the page.
                        page.fragmentManager = page.getSupportFragmentManager().beginTransaction();
                        page.fragmentManager.show(page.genericResults);
                        page.fragmentManager.hide(page.wordResults);
                        page.fragmentManager.commit();
                    }
                } else {
                    Snackbar.make(page.mainContainer, page.getString(R.string.error_keyword_empty), -1).show();
                }
                break;
            }
            default: {
                if(page.wordResults!=null) {
                    if(page.firstLoad) {
                        page.firstLoad = false;
                        page.wordButton.setBackground(ContextCompat.getDrawable(page.activity, R.drawable.search_word_selected));
                        page.wordTitle.setTextColor(ContextCompat.getColor(page.activity, R.color.white));

                        page.genericButton.setBackground(ContextCompat.getDrawable(page.activity, R.drawable.search_generic_default));
                        page.genericTitle.setTextColor(ContextCompat.getColor(page.activity, R.color.primary_dark_color));
                        page.fragmentManager = page.getSupportFragmentManager().beginTransaction();
                        page.fragmentManager.show(page.wordResults);
                        page.fragmentManager.hide(page.genericResults);
                        page.fragmentManager.commit();
                    }
                } else {
                    Snackbar.make(page.mainContainer, page.getString(R.string.error_keyword_empty), -1).show();
                }
                break;
            }
        }
    }
}
