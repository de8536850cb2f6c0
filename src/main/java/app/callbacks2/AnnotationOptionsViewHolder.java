/*
 * Holds the six annotation tool options of one list row. The constructor leaves every option null
 * until it is assigned.
 */
package app.callbacks2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class AnnotationOptionsViewHolder extends RecyclerView.ViewHolder {
	public LinearLayout selectOption, highlightOption, strikeOption, underlineOption, inkOption, commentOption;

	public AnnotationOptionsViewHolder(View view) {
		super(view);
	}
}
