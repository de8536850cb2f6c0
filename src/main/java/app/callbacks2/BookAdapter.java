package app.callbacks2;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.a0_2;
import com.squareup.picasso.u_2;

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

        BookViewHolder2 viewHolder = (BookViewHolder2) holder;

        String title = item.get("judul");
        viewHolder.titleView.setText(title);

        CharSequence author = item.get("penulis");
        viewHolder.authorView.setText(author);

        CharSequence status = item.get("penerbit");
        viewHolder.priceView.setText(status);

        String amount = "Rp. " + price.format (Integer.valueOf (item.get("harga_satuan")));
        viewHolder.statusView.setText(amount);

        a0_2 request = u_2.d().e(item.get("img_file"));

        request.c = true;
        request.a();
        request.g(new RoundedCornerTransform(22));
        request.f(R.drawable.ic_image_placeholder);
        request.d(viewHolder.coverView, null);
        viewHolder.actionButton.setVisibility(View.GONE);
    }

    public BookAdapter(ArrayList<HashMap<String, String>> items, AppCompatActivity activity, ResponseHandler2 callback) {
        super(items, activity, callback);
    }
}
