/*
 * Row holder exposing a container layout and a card view. Both stay null until the adapter that
 * creates the holder assigns them.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ContainerViewHolder extends RecyclerView.ViewHolder {
  public RelativeLayout container;
  public CardView cardView;

  public ContainerViewHolder(final View itemView) {
    super(itemView);
  }
}
