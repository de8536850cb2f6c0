/*
 * Holds two TextViews and a MaterialButton for a RecyclerView item; the constructor binds none of
 * them, so all start null.
 */
package app.callbacks2;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public final class TextButtonHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
{
	public TextView primaryText, secondaryText;
	public MaterialButton actionButton;

	public TextButtonHolder(View view)
	{
		super(view);
	}
}
