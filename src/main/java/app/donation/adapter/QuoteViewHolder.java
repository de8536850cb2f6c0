/*
 * Caches the views of one quote row, filled by ContentAdapter type 0: the container receives the
 * click listener and cover receives the loaded image.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class QuoteViewHolder extends RecyclerView.ViewHolder {
  public LinearLayout container;
  public ImageView cover;
  public TextView title;
  public TextView author;
  public TextView publisher;
  public TextView totalQuote;

  public QuoteViewHolder(final View itemView) {
    super(itemView);
  }
}
