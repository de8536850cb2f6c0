/*
 * Drives the category sort menu: action 0 closes it, actions 1 and 2 sort the category list by its
 * "nama_kategori" field ascending or descending, and any other value opens it. The list is sorted
 * in place and the adapter is then notified, so the adapter shows the new order only if it reads
 * that same list.
 */
package app.callbacks2;

import android.view.View;

import id.weldelin.kbk3545a86.main.Categories;

import java.util.Collections;

public final class CategorySortClickListener implements View.OnClickListener {
	public final Categories categories;
	public final int action;

	public CategorySortClickListener(Categories categories, int action) {
		this.action = action;
		this.categories = categories;
	}

	@Override
	public void onClick(View view) {
		Categories screen = categories;

		switch (action) {
			case 0:
				this.categories.sortMenu.dismiss();
				break;
			case 1:
				try {
					// An empty list skips the sort and refresh, but the menu is still dismissed.
					// An exception from the sort is printed and leaves the menu open, because the
					// dismiss is never reached.
					if (screen.categoryItems.size() > 0) {
						Collections.sort(screen.categoryItems, new app.sorting.FieldComparator("nama_kategori", "asc"));
						screen.categoryAdapter.notifyDataSetChanged();
					}

					screen.sortMenu.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					if (screen.categoryItems.size() > 0) {
						Collections.sort(screen.categoryItems, new app.sorting.FieldComparator("nama_kategori", "desc"));
						screen.categoryAdapter.notifyDataSetChanged();
					}

					screen.sortMenu.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				// The menu opens only when there is something to sort.
				if (screen.categoryItems.size() > 0) {
					screen.sortMenu.show();
				}
				break;
		}
	}
}
