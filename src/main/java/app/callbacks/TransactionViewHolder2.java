/*
 * ViewHolder for a row with cover, title, author, price, status and two buttons; the constructor
 * assigns no fields, so they stay null until the binding code sets them.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class TransactionViewHolder2 extends RecyclerView.ViewHolder {

    public ImageView coverImage;
    public TextView titleView;
    public TextView authorView;
    public TextView priceView;
    public TextView statusView;
    public MaterialButton primaryButton;
    public MaterialButton secondaryButton;

    public TransactionViewHolder2(View itemView) {
        super(itemView);
    }
}
