/*
 * Holder for the patrons and integration sections. HomeAdapter assigns both fields right after
 * inflating the layout.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PatronsViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;
    public TextView titleView;

    public PatronsViewHolder(View view) {
        super(view);
    }
}
