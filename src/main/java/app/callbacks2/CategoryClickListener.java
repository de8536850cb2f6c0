/*
 * Forwards a department tap to the Categories screen, which it reaches through the adapter's
 * listener; that listener must be a ResponseHandler3 whose target is a Categories, which then
 * selects the position bound to the row.
 */
package app.callbacks2;

import android.view.View;

import app.callbacks.ResponseHandler3;
import id.weldelin.kbk3545a86.main.Categories;

public final class CategoryClickListener implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final int position;

    public CategoryClickListener(MultiTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Categories categories = (Categories)((ResponseHandler3)adapter.listener).target;
        categories.selectDepartment(position);
    }
}
