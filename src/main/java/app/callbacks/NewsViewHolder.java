/*
 * Holds one news row's views; NewsAdapter finds them once per created row and fills these fields,
 * so binding reuses them without further lookups.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// Title, Date, Owner, Cover, Container
public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public TextView title, date, owner;
    public ImageView cover;
    public RelativeLayout container;
    public NewsViewHolder(View itemView) {
        super(itemView);
    }
}
