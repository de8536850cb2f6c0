/*
 * Shows donation profiles from string maps, choosing a layout per row from its "prioritas" value
 * and from the adapter's type. Each row is its own view type, so onCreateViewHolder can read the
 * row by position. In type 1, rows without "prioritas" get a ContainerViewHolder bound to a
 * ClickListener. All other rows get a CatalogViewHolder showing name, "jabatan", an optional
 * donation count and a circular photo loaded by Glide. In type 1 the constructor precomputes card
 * width and height in dp, which binding converts to pixels through LibraryDatabase.dpToPx.
 */
package app.donation.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;

import app.library.LibraryDatabase;

import listeners.ClickListener;
import listeners.ItemClickListener;

import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class DonationAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final ArrayList<HashMap<String, String>> items;
    public final LibraryDatabase imageManager;
    /**
     * Not the same as the onCreateViewHolder parameter of the same name: this field selects the
     * mode, while that parameter is a row position.
     */
    public final int viewType;
    public float cardWidth;
    public float cardHeight;

    public DonationAdapter(int type, Context ctx, ArrayList<HashMap<String, String>> data){
        items = data;
        context = ctx;
        imageManager = LibraryDatabase.getInstance(ctx);
        viewType = type;
        // The usable width is the screen width in dp minus 72 dp, split into three. For example,
        // 1080 px at density 2.75 is about 392.7 dp, minus 72 gives 320.7, so cardWidth is about
        // 106.9 dp and cardHeight about 146.9 dp. In any other type both stay 0.
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        float paddingInDp = 24 * 3;
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density - paddingInDp;
        if(type == 1) {
            cardWidth = screenWidthDp / 3;
            cardHeight = (cardWidth + 40);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType (int position) {
        // Each position is its own view type, so holders are never reused across rows and
        // onCreateViewHolder may index items by viewType.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if(this.viewType == 1){
            // In type 1 a row without "prioritas" gets the donation_home_item_all layout in a
            // ContainerViewHolder. Every other row falls through to the CatalogViewHolder built
            // below.
            if(!items.get(viewType).containsKey("prioritas")){
                view = LayoutInflater.from(context).inflate(R.layout.donation_home_item_all, parent, false);
                ContainerViewHolder holder = new ContainerViewHolder(view);
                holder.container = view.findViewById(R.id.container);
                holder.cardView = view.findViewById(R.id.cardView);
                ShapeableImageView profileImage = view.findViewById(R.id.profileImage);
                TextView profileName = view.findViewById(R.id.profileName);
                TextView subName = view.findViewById(R.id.subName);
                TextView total = view.findViewById(R.id.total);
                return holder;
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.donation_home_item, parent, false);
            }
        } else {
            // Outside type 1 every row needs "prioritas"; a missing key yields null and equals
            // throws. "1", "2" and "3" use the priority layout, and anything else uses the
            // horizontal layout.
            String lvl = items.get(viewType).get("prioritas");
            if(lvl.equals("1") || lvl.equals("2") || lvl.equals("3")){
                view = LayoutInflater.from(context).inflate(R.layout.donation_home_item_priorities, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.donation_home_item_horz, parent, false);
            }
        }
        // Holder fields map to ids by slot, not by name: profileName goes to title, subName to
        // author, total to publisher, cardView to imageCard, and imageHolder to cardView.
        CatalogViewHolder holder = new CatalogViewHolder(view);
        holder.image = view.findViewById(R.id.profileImage);
        holder.title = view.findViewById(R.id.profileName);
        holder.author = view.findViewById(R.id.subName);
        holder.publisher = view.findViewById(R.id.total);
        holder.container = view.findViewById(R.id.container);
        holder.imageCard = view.findViewById(R.id.cardView);
        holder.cardView = view.findViewById(R.id.imageHolder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HashMap<String, String> item = items.get(position);
        // This must make the same "prioritas" choice as onCreateViewHolder so the casts match.
        // Outside type 1 every row reaching here has the key, or its creation would already have
        // thrown.
        if(!item.containsKey("prioritas")){
            ContainerViewHolder containerViewHolder = (ContainerViewHolder) holder;
            containerViewHolder.container.setOnClickListener(new ClickListener(24, this));
            CardView imgHolder = containerViewHolder.cardView;
            ViewGroup.LayoutParams imgParams = imgHolder.getLayoutParams();
            // Only the width is changed. cardWidth is rounded to whole dp before conversion, so
            // 106.9 dp becomes 107 dp.
            imgParams.width = imageManager.dpToPx(Math.round(cardWidth));
            imgHolder.setLayoutParams(imgParams);
        } else {
            CatalogViewHolder catalogViewHolder = (CatalogViewHolder) holder;
            catalogViewHolder.title.setText(item.get("nama"));
            catalogViewHolder.author.setText(item.get("jabatan"));
            String prioritas = item.get("prioritas");
            // With "4", type 1 hides the count, centres "jabatan" under the name with 16 dp
            // margins and sizes the cards. Other types show "total" followed by the donation
            // title. Any other priority always hides the count and applies the same type 1 sizing.
            if(prioritas.equals("4")){
                if(viewType == 1){
                    catalogViewHolder.publisher.setVisibility(View.GONE);
                    // These params replace the author view's previous params entirely, so the
                    // below-name and centring rules are rebuilt on each bind; this requires the
                    // author's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = imageManager.dpToPx(16);
                    params.setMargins(margin, 0, margin, margin);
                    params.addRule(RelativeLayout.BELOW, R.id.profileName);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    catalogViewHolder.author.setLayoutParams(params);
                    ViewGroup.LayoutParams imgParams = catalogViewHolder.imageCard.getLayoutParams();
                    imgParams.width = imageManager.dpToPx(Math.round(cardWidth));
                    catalogViewHolder.imageCard.setLayoutParams(imgParams);
                    ViewGroup.LayoutParams cardParams = catalogViewHolder.cardView.getLayoutParams();
                    // The outer card's height comes from cardHeight, which is cardWidth plus 40
                    // dp, so for the 106.9 dp example it is 147 dp after rounding.
                    cardParams.height = imageManager.dpToPx(Math.round(cardHeight));
                    catalogViewHolder.cardView.setLayoutParams(cardParams);
                } else {
                    catalogViewHolder.publisher.setVisibility(View.VISIBLE);
                    catalogViewHolder.publisher.setText(item.get("total") + " " + context.getString(R.string.title_donation));
                }
            } else {
                catalogViewHolder.publisher.setVisibility(View.GONE);
                if(viewType == 1){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = imageManager.dpToPx(16);
                    params.setMargins(margin, 0, margin, margin);
                    params.addRule(RelativeLayout.BELOW, R.id.profileName);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    catalogViewHolder.author.setLayoutParams(params);
                    ViewGroup.LayoutParams imgParams = catalogViewHolder.imageCard.getLayoutParams();
                    imgParams.width = imageManager.dpToPx(Math.round(cardWidth));
                    catalogViewHolder.imageCard.setLayoutParams(imgParams);
                    ViewGroup.LayoutParams cardParams = catalogViewHolder.cardView.getLayoutParams();
                    cardParams.height = imageManager.dpToPx(Math.round(cardHeight));
                    catalogViewHolder.cardView.setLayoutParams(cardParams);
                }
            }
            String url = item.get("foto");
            // Both memory and disk caches are skipped, so every bind fetches the photo again. The
            // placeholder shows until it arrives, and circleCrop makes the result round.
            Glide.with(context)
                    .load(url)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .fitCenter()
                    .circleCrop()
                    .into(catalogViewHolder.image);
            ItemClickListener listener = new ItemClickListener(13, this, item);
            catalogViewHolder.container.setOnClickListener(listener);
        }
    }
}
