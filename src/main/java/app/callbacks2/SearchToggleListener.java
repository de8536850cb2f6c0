package app.callbacks2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.compat.ColorResolver;
import app.compat.DrawableResolver;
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
                    if (!page.firstLoad) {
                        page.firstLoad = true;
                        page.genericButton.setBackground(DrawableResolver.getDrawable(page.activity, R.drawable.search_generic_selected));
                        page.genericTitle.setTextColor(ColorResolver.resolveColor(page.activity, R.color.white));

                        page.wordButton.setBackground(DrawableResolver.getDrawable(page.activity, R.drawable.search_word_default));
                        page.wordTitle.setTextColor(ColorResolver.resolveColor(page.activity, R.color.primary_dark_color));
                        page.fragmentManager = page.getSupportFragmentManager().beginTransaction();
                        page.fragmentManager.m(page.genericResults);
                        page.fragmentManager.j(page.wordResults);
                        page.fragmentManager.f(false);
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
                        page.wordButton.setBackground(DrawableResolver.getDrawable(page.activity, R.drawable.search_word_selected));
                        page.wordTitle.setTextColor(ColorResolver.resolveColor(page.activity, R.color.white));

                        page.genericButton.setBackground(DrawableResolver.getDrawable(page.activity, R.drawable.search_generic_default));
                        page.genericTitle.setTextColor(ColorResolver.resolveColor(page.activity, R.color.primary_dark_color));
                        page.fragmentManager = page.getSupportFragmentManager().beginTransaction();
                        page.fragmentManager.m(page.wordResults);
                        page.fragmentManager.j(page.genericResults);
                        page.fragmentManager.f(false);
                    }
                } else {
                    Snackbar.make(page.mainContainer, page.getString(R.string.error_keyword_empty), -1).show();
                }
                break;
            }
        }
    }
}
