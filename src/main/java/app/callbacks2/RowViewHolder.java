/*
 * Holds six LinearLayout slots for a RecyclerView row; the constructor leaves them null until
 * callers assign them.
 */
package app.callbacks2;

import android.view.View;
import android.widget.LinearLayout;

public final class RowViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
{
	public LinearLayout firstLayout, secondLayout, thirdLayout, fourthLayout, fifthLayout, sixthLayout;

	public RowViewHolder(View view)
	{
		super(view);
	}
}
