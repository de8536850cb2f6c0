/*
 * Binds a list of string maps to a RecyclerView in one of two modes chosen by kind: integration
 * entries, or review rows with avatar, name and comment. In kind 0 each row's map decides its
 * look. A row with a "url_icon" key becomes an icon tile, and any other row becomes a coloured
 * text button. Because the view type equals the position there, onCreateViewHolder can read the
 * row itself, and onBindViewHolder casts the holder using the same key check. Images load through
 * Picasso obtained from the shared LibraryDatabase instance, and click handlers receive the
 * adapter and the row map.
 */
package app.donation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.RequestCreator;

import app.library.LibraryDatabase;
import app.library.RoundedCornerTransform;

import listeners.ItemClickListener;

import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ButtonIntegrationAdapter extends RecyclerView.Adapter {

    // 0 binds integration buttons, any other value binds user reviews
    public final int kind;
    /**
     * Set only by which constructor runs: 0 for the Context constructor and 1 for the activity
     * constructor. In kind 0 it picks the plain icon layout or the card layout for icon rows. For
     * reviews, a nonzero value stretches the container to full width.
     */
    public final int viewMode;
    public final Context context;
    /**
     * Held by reference as passed in, so changes to this list must be followed by the usual
     * RecyclerView notify calls.
     */
    public final ArrayList<HashMap<String, String>> items;
    public LibraryDatabase imageManager;

    public ButtonIntegrationAdapter(int kind, Context ctx, ArrayList<HashMap<String, String>> data){
        this.kind = kind;
        items = data;
        context = ctx;
        viewMode = 0;
        imageManager = LibraryDatabase.getInstance(ctx);
    }

    /**
     * The argument order differs from the other constructor, and that choice, not the type of
     * context, is what sets viewMode.
     */
    public ButtonIntegrationAdapter(ArrayList<HashMap<String, String>> data, AppCompatActivity this_, int kind) {
        this.kind = kind;
        items = data;
        context = this_;
        viewMode = 1;
        imageManager = LibraryDatabase.getInstance(this_);
    }

    @Override
    public int getItemCount() {
        switch (kind) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public int getItemViewType (int position) {
        // In kind 0 every row gets its own view type, so RecyclerView never reuses a holder from
        // another position. This is what lets onCreateViewHolder treat viewType as an index into
        // items. For reviews the superclass default is returned, so all review holders are shared.
        switch (kind) {
            case 0:
                return position;
            default:
                return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (kind) {
            case 0: {
                RecyclerView.ViewHolder holder = null;
                // Indexing items by viewType only works because getItemViewType returns the
                // position in kind 0.
                if(items.get(viewType).containsKey("url_icon")){
                    View v = null;
                    if(viewMode == 0){
                        v = LayoutInflater.from(context).inflate(R.layout.button_integration_item_with_icon, parent, false);
                        holder = new IntegrationViewHolder(v);
                    } else {
                        v = LayoutInflater.from(context).inflate(R.layout.button_integration_with_card, parent, false);
                        holder = new IntegrationViewHolder(v);
                    }
                } else {
                    View v = LayoutInflater.from(context).inflate(R.layout.button_integration_item, parent, false);
                    holder = new ButtonViewHolder(v);
                    ((ButtonViewHolder) holder).regBtn = v.findViewById(R.id.button);
                }
                return holder;
            }
            default: {
                View view = LayoutInflater.from(context).inflate(R.layout.user_review_item, parent, false);
                ReviewViewHolder holder = new ReviewViewHolder(view);
                holder.avatar = view.findViewById(R.id.profileImage);
                holder.name = view.findViewById(R.id.profileName);
                holder.comment = view.findViewById(R.id.comment);
                holder.container = view.findViewById(R.id.container);
                return holder;
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (kind) {
            case 0:
                final HashMap<String, String> item = items.get(position);
                // This check must match the one in onCreateViewHolder for the cast below to
                // succeed; both read the same row because the view type is the position.
                if(item.containsKey("url_icon")){
                    IntegrationViewHolder integrationViewHolder = (IntegrationViewHolder) holder;
                    integrationViewHolder.caption.setText(item.get("nama"));
                    // The logo is fitted to its view, centre-cropped, then given rounded corners
                    // before loading; the null callback means load success and failure are not
                    // handled.
                    RequestCreator request = imageManager.createPicasso().load(item.get("url_icon"));
                    request.fit();
                    request.centerCrop();
                    RoundedCornerTransform cornerTransform = new RoundedCornerTransform(22);
                    request.transform(cornerTransform);
                    request.into(integrationViewHolder.logo, null);
                    // The tile passes 0 and the plain button passes 1 to UrlClickListener, along
                    // with the row map.
                    UrlClickListener listener = new UrlClickListener(this, item, 0);
                    integrationViewHolder.container.setOnClickListener(listener);
                } else {
                    ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
                    buttonViewHolder.regBtn.setText(item.get("nama"));
                    // Color.parseColor throws IllegalArgumentException for a null or unparseable
                    // "color" value, and nothing here catches it.
                    int color = Color.parseColor(item.get("color"));
                    buttonViewHolder.regBtn.setBackgroundColor(color);
                    buttonViewHolder.regBtn.setOnClickListener(new UrlClickListener(this, item, 1));
                }
                return;
            default:
                final HashMap<String, String> row = items.get(position);
                ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;
                reviewViewHolder.name.setText(row.get("nama"));
                reviewViewHolder.comment.setText(row.get("ulasan"));
                RequestCreator req = imageManager.createPicasso().load(row.get("photo"));
                req.fit();
                req.centerCrop();
                // If the "photo" URL fails to load, the launcher icon is shown instead; no
                // placeholder is set while loading.
                req.error(R.mipmap.ic_launcher_round);
                req.into(reviewViewHolder.avatar, null);
                // Only holders from the activity constructor get full-width, wrap-content params;
                // with viewMode 0 the layout's own params stay.
                if(viewMode != 0){
                    LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    reviewViewHolder.container.setLayoutParams(ps);
                }

                reviewViewHolder.container.setOnClickListener(new ItemClickListener(14, this, row));
        }
    }
}
