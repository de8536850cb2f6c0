/*
 * RecyclerView holder for a book row whose view fields are public and start out null; the
 * constructor only passes itemView up, so whoever creates it must assign them before binding.
 */
package app.callbacks2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class BookViewHolder2 extends RecyclerView.ViewHolder {
    public TextView bookPrice;

    public TextView bookTitle;

    public TextView bookAuthor;

    public TextView bookPublisher;

    public ImageView cover;

    public MaterialButton btnRemove;

    public BookViewHolder2(View itemView) {
        super(itemView);
    }
}
