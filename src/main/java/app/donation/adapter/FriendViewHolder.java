/*
 * Holds a friend row's name, avatar and action button; FriendListAdapter assigns the fields after
 * inflating, so they are null until then.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class FriendViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public ImageView avatar;
    public MaterialButton actionButton;

    public FriendViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
