/*
 * Holds the three display-mode choices of the reader options list, which ReaderOptionsAdapter
 * fills after inflating and then wires to click listeners.
 */
package app.callbacks2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class DisplayOptionsViewHolder extends RecyclerView.ViewHolder {
	public LinearLayout horizontalOption, verticalOption, thumbnailOption;

	public DisplayOptionsViewHolder(View view) {
		super(view);
	}
}
