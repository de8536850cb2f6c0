package app.library;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.j1_2;
import androidx.recyclerview.widget.q0_2;

public final class LinearSpacingDecoration extends q0_2 {
	public final int spacing;
	
	public LinearSpacingDecoration(int spacing) {
		this.spacing = spacing;
	}
	
	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, j1_2 state) {
		int pos = parent.getChildAdapterPosition(view);
		var adapter = parent.getAdapter();
		if (pos != adapter.getItemCount() - 1) {
			outRect.left = spacing;
		} else {
			outRect.right = spacing;
			outRect.left = spacing;
		}
	}
}
