/*
 * Holds a review row's avatar, container, name and comment; ButtonIntegrationAdapter assigns them
 * after inflating the review layout, so they are null before.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ReviewViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public LinearLayout container;
    public TextView name;
    public TextView comment;
    public ReviewViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
