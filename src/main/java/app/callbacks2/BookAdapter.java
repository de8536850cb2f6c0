/*
 * Fills one book row of a RecyclerView from a string map: the title, author, publisher, unit price
 * and cover image are copied into a BookViewHolder2. The items list is inherited from
 * BookListAdapter, and the constructor passes the list, activity and callback straight to it.
 */
package app.callbacks2;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import app.callbacks.BookListAdapter;
import app.callbacks.ResponseHandler2;
import app.library.RoundedCornerTransform;
import id.weldelin.kbk3545a86.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class BookAdapter extends BookListAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DecimalFormat price = new DecimalFormat("#,###,###");

        HashMap<String, String> item = (HashMap<String, String>) items.get(position);

        // holder must be a BookViewHolder2, or this cast throws ClassCastException.
        BookViewHolder2 viewHolder = (BookViewHolder2) holder;

        String title = item.get("judul");
        viewHolder.bookTitle.setText(title);

        CharSequence author = item.get("penulis");
        viewHolder.bookAuthor.setText(author);

        CharSequence publisher = item.get("penerbit");
        viewHolder.bookPublisher.setText(publisher);

        // Integer.valueOf throws NumberFormatException when harga_satuan is missing or not a plain
        // integer, which fails the bind. The pattern groups digits in threes using the default
        // locale's separator, so "150000" shows as "Rp. 150,000" in an English locale.
        String amount = "Rp. " + price.format (Integer.valueOf (item.get("harga_satuan")));
        viewHolder.bookPrice.setText(amount);

        // fit() waits until the ImageView is measured and resizes the image to it, and
        // centerCrop() fills that box by cutting off the overflow. The rounded-corner transform
        // runs on the cropped result, and the placeholder stays visible until the load finishes.
        RequestCreator request = Picasso.get().load(item.get("img_file"));

        request.fit();
        request.centerCrop();
        request.transform(new RoundedCornerTransform(22));
        request.placeholder(R.drawable.ic_image_placeholder);
        request.into(viewHolder.cover, null);
        // Rows in this adapter never show the remove button.
        viewHolder.btnRemove.setVisibility(View.GONE);
    }

    public BookAdapter(ArrayList<HashMap<String, String>> items, AppCompatActivity activity, ResponseHandler2 callback) {
        super(items, activity, callback);
    }
}
