package app.library;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.j1_2;
import androidx.recyclerview.widget.q0_2;

public final class GridSpacingDecoration extends q0_2 {
	public final int spacing;
	public final int spanCount;
	
	public GridSpacingDecoration(int spanCount, int spacing) {
		this.spanCount = spanCount;
		this.spacing = spacing;
	}
	
	@Override
	public final void getItemOffsets(Rect outRect, android.view.View view, RecyclerView parent, j1_2 state) {
		int pos = parent.getChildAdapterPosition(view);
		int col = pos % spanCount;
		outRect.left = spacing - col * spacing / spanCount;
		outRect.right = (col + 1) * spacing / spanCount;
		if (pos < spanCount) outRect.top = spacing;
		outRect.bottom = spacing;
	}
}
