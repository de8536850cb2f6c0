/*
 * A plain holder for an item view rooted in a RelativeLayout. The constructor leaves its five view
 * fields null, so whoever creates it must set them.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RelativeItemViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView detailView;
    public ImageView imageView;
    public TextView subtitleView;
    public TextView titleView;

    public RelativeItemViewHolder(View view) {
        super(view);
    }
}
