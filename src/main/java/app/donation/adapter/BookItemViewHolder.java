/*
 * A plain holder for a book item view. The constructor looks up no views, so the author, cover,
 * info, price, rating and title fields stay null until its creator assigns them.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BookItemViewHolder extends RecyclerView.ViewHolder {

    public TextView authorView;
    public ImageView coverView;
    public LinearLayout infoLayout;
    public TextView priceView;
    public TextView ratingView;
    public TextView titleView;

    public BookItemViewHolder(View view) {
        super(view);
    }
}
