/*
 * Adapts a list of news maps for a RecyclerView with two row layouts. Rows whose type value is 1
 * use a highlight layout with a darkened header image and light text; any other number uses a
 * compact row with a thumbnail. The owning fragment must set items, context and apiClient before
 * the list is shown. Taps open the detail screen through NewsDetailClickListener.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.library.LibraryDatabase;
import app.library.RoundedCornerTransform;
import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class NewsAdapter extends RecyclerView.Adapter {
    private static final int ITEM_TYPE_HIGHLIGHT = 1;

    public ArrayList items;
    public Context context;
    public LibraryDatabase apiClient;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // type is stored as a string and parsed here; a missing or non-numeric value throws
        // NumberFormatException while the list lays out.
        HashMap itemValue = (HashMap) items.get(position);
        return Integer.valueOf((String) itemValue.get("type"));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowHolder, int position) {
        HashMap itemValue = (HashMap) items.get(position);
        int viewType = rowHolder.getItemViewType();
        NewsViewHolder holder = (NewsViewHolder) rowHolder;

        holder.title.setText((CharSequence) itemValue.get("title"));
        holder.date.setText((CharSequence) itemValue.get("tgl"));
        holder.owner.setText((CharSequence) itemValue.get("nama"));

        String imageUrl;
        LibraryDatabase db = apiClient;

        // RecyclerView reuses a holder only for rows of the same view type, so the filter and
        // light text set here stay on highlight rows and need no undoing in the other branch.
        if (viewType == ITEM_TYPE_HIGHLIGHT) {
            imageUrl = (String) itemValue.get("pic_header");
            com.squareup.picasso.RequestCreator pic = db.createPicasso().load(imageUrl);
            pic.transform(new RoundedCornerTransform(22));
            pic.into(holder.cover, null);

            // Darken the cover image
            ColorMatrix colorMatrix = new ColorMatrix();
            // The last column is added to each channel, so red, green and blue each lose 50 and
            // alpha is kept. A pixel of 200, 120, 30 becomes 150, 70, 0, since results below zero
            // are clamped.
            colorMatrix.set(new float[] {
                    1.0f, 0.0f, 0.0f, 0.0f, -50,
                    0.0f, 1.0f, 0.0f, 0.0f, -50,
                    0.0f, 0.0f, 1.0f, 0.0f, -50,
                    0.0f, 0.0f, 0.0f, 1.0f, 0
            });
            ColorMatrix applyMatrix = new ColorMatrix();
            applyMatrix.set(colorMatrix);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(applyMatrix);

            // Apply filter
            holder.cover.setColorFilter(filter);

            // Recolor the texts
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.cloud));
            holder.date.setTextColor(ContextCompat.getColor(context, R.color.cloud));
            holder.owner.setTextColor(ContextCompat.getColor(context, R.color.cloud));

            // Set onClick
            holder.cover.setOnClickListener(new NewsDetailClickListener(this, itemValue, 0));
        } else {
            imageUrl = (String) itemValue.get("pic_thumbnail");
            com.squareup.picasso.RequestCreator pic = db.createPicasso().load(imageUrl);
            // fit scales to the view's measured size and centerInside keeps the whole thumbnail
            // visible; the placeholder shows until the image loads.
            pic.fit();
            pic.centerInside();
            pic.placeholder(R.drawable.ic_news_placeholder);
            pic.transform(new RoundedCornerTransform(22));
            pic.into(holder.cover, null);

            // Set onClick
            holder.container.setOnClickListener(new NewsDetailClickListener(this, itemValue, 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == ITEM_TYPE_HIGHLIGHT) {
            view = android.view.LayoutInflater.from(context).inflate(R.layout.news_highlight_item, parent, false);
        } else {
            view = android.view.LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);
        }

        NewsViewHolder holder = new NewsViewHolder(view);
        holder.title = view.findViewById(R.id.newsTitle);
        holder.date = view.findViewById(R.id.newsDate);
        holder.owner = view.findViewById(R.id.newsOwner);
        holder.cover = view.findViewById(R.id.newsCover);
        holder.container = view.findViewById(R.id.container);

        return holder;
    }
}
