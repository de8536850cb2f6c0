/*
 * Holds one book row's title, author and status texts, its cover image and two buttons. The
 * constructor leaves every field null, so whoever inflates the row must assign them.
 */
package app.callbacks2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class BookViewHolder extends RecyclerView.ViewHolder {
	public TextView titleText, authorText, statusText;
	public ImageView coverImage;
	public MaterialButton primaryButton, secondaryButton;

	public BookViewHolder(View view) {
		super(view);
	}
}
