/*
 * A plain holder with image, title and subtitle fields. The constructor finds no views, so the
 * creator must assign them.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitledImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView subtitleView;
    public TextView titleView;

    public TitledImageViewHolder(View view) {
        super(view);
    }
}
