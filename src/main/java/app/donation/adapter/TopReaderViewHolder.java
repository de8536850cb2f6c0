/*
 * Caches a reader row's photo, name and duration views, which ContentAdapter type 5 assigns after
 * inflating top_reader_item.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TopReaderViewHolder extends RecyclerView.ViewHolder {
  public ImageView profileImage;
  public TextView profileName;
  public TextView duration;

  public TopReaderViewHolder(final View itemView) {
    super(itemView);
  }
}
