/*
 * Adds horizontal spacing before every item of a RecyclerView, and after the last item as well.
 */
package app.library;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LinearSpacingDecoration extends RecyclerView.ItemDecoration {
	public final int spacing;
	
	public LinearSpacingDecoration(int spacing) {
		this.spacing = spacing;
	}
	
	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int pos = parent.getChildAdapterPosition(view);
		var adapter = parent.getAdapter();
		// With spacing 8 and 3 items, positions 0 and 1 get left 8, and position 2 gets left 8 and
		// right 8. An adapter must be attached, since getAdapter() is dereferenced.
		if (pos != adapter.getItemCount() - 1) {
			outRect.left = spacing;
		} else {
			outRect.right = spacing;
			outRect.left = spacing;
		}
	}
}
