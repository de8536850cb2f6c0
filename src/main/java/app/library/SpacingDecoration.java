/*
 * Gives each item of a RecyclerView the same gap below it, set only through the bottom offset.
 */
package app.library;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Spacing below every item of a vertical list.
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
	public final int spacing;

	public SpacingDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Only the bottom is set, and offsets are raw pixels: SpacingDecoration(16) gives 16 px,
		// not 16 dp.
		outRect.bottom = spacing;
	}
}
