package app.callbacks2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class BookViewHolder2 extends RecyclerView.ViewHolder {
    public TextView statusView;

    public TextView titleView;

    public TextView authorView;

    public TextView priceView;

    public ImageView coverView;

    public MaterialButton actionButton;

    public BookViewHolder2(View itemView) {
        super(itemView);
    }
}
