/*
 * Holds one book row's views. The constructor assigns none of them, so whoever creates the holder
 * must set them.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public TextView title, author, publisher;
    public MaterialButton btnRead, btnReturn;
    public ItemViewHolder(View itemView) {super(itemView);}
}
