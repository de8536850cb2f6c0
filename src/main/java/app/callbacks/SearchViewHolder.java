/*
 * Holds one search result row's views for a RecyclerView adapter. The constructor fills none of
 * the fields, so each stays null until assigned.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class SearchViewHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public TextView judul, page_idx, page_text;
    public MaterialButton btnRead, btnDetails;
    public SearchViewHolder(View itemView) {super(itemView);}
}
