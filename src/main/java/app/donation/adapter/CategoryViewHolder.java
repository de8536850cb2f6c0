/*
 * Holds a category row's container and title; CategoryTransactionAdapter assigns both after
 * inflating, so they are null until then.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView title;

    public CategoryViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
