/*
 * Holds the two text-to-speech choices of the reader options list, which ReaderOptionsAdapter
 * fills and wires.
 */
package app.callbacks2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class TtsOptionsViewHolder extends RecyclerView.ViewHolder {
	public LinearLayout readCurrentPageOption, setupTtsOption;

	public TtsOptionsViewHolder(View view) {
		super(view);
	}
}
