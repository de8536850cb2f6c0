/*
 * Caches the views of one catalog row for RecyclerView reuse. The constructor only passes the row
 * view to the superclass, so every public field stays null until the creating adapter assigns it.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public final class CatalogViewHolder extends RecyclerView.ViewHolder {
  public RelativeLayout container;
  public TextView title;
  public TextView author;
  public TextView publisher;
  public CardView cardView;
  public CardView imageCard;
  public ShapeableImageView image;

  public CatalogViewHolder(final View itemView) {
    super(itemView);
  }
}
