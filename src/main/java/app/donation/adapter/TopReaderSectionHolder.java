/*
 * Holder for the top-reader section. HomeAdapter assigns the close button and the list right after
 * inflating the layout.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

public final class TopReaderSectionHolder extends RecyclerView.ViewHolder {
    public ImageButton closeButton;
    public RecyclerView recyclerView;

    public TopReaderSectionHolder(View view) {
        super(view);
    }
}
