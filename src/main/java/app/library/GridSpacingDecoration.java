/*
 * Spreads equal gaps around the items of a grid RecyclerView with spanCount columns, giving each
 * column a share of the left and right spacing so outer and inner gaps match.
 */
package app.library;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	public final int spacing;
	public final int spanCount;
	
	public GridSpacingDecoration(int spanCount, int spacing) {
		this.spanCount = spanCount;
		this.spacing = spacing;
	}
	
	@Override
	public final void getItemOffsets(Rect outRect, android.view.View view, RecyclerView parent, RecyclerView.State state) {
		int pos = parent.getChildAdapterPosition(view);
		int col = pos % spanCount;
		// With spacing 12 and spanCount 3, column 0 gets 12 and 4, column 1 gets 8 and 8, and
		// column 2 gets 4 and 12, so every inner gap is 4+8=12.
		outRect.left = spacing - col * spacing / spanCount;
		outRect.right = (col + 1) * spacing / spanCount;
		// Only the first row gets a top gap, but every row gets a bottom gap, so rows also sit
		// spacing apart.
		if (pos < spanCount) outRect.top = spacing;
		outRect.bottom = spacing;
	}
}
