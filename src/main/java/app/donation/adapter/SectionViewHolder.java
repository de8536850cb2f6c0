/*
 * Holder for the generic home section layout, which is reused for four view types. HomeAdapter
 * fills all three fields in onCreateViewHolder.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout moreLayout;
    public RecyclerView recyclerView;
    public TextView titleView;

    public SectionViewHolder(View view) {
        super(view);
    }
}
