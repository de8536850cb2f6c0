package app.donation.adapter;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

public final class TopReaderViewHolder2 extends RecyclerView.ViewHolder {
    public ImageButton closeButton;
    public RecyclerView recyclerView;

    public TopReaderViewHolder2(View view) {
        super(view);
    }
}
