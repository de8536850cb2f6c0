/*
 * Holds one RecyclerView row with a regBtn button field that the constructor leaves null for the
 * creating adapter to set.
 */
package app.donation.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class ButtonViewHolder extends RecyclerView.ViewHolder {
  public MaterialButton regBtn;

  public ButtonViewHolder(final View itemView) {
    super(itemView);
  }
}
