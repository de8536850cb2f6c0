/*
 * A plain holder for a product item view. The constructor looks up no views, so all six fields
 * stay null until the code that creates it assigns them.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public TextView badgeView;
    public LinearLayout container;
    public ImageView imageView;
    public TextView priceView;
    public TextView subtitleView;
    public TextView titleView;

    public ProductViewHolder(View view) {
        super(view);
    }
}
