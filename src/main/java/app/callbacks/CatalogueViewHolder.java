package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/**
 * ViewHolder for a catalogue item row.
 */
public final class CatalogueViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cover image of the catalogue item.
     */
    public ImageView coverImage;

    /**
     * Title of the catalogue item.
     */
    public TextView titleView;

    /**
     * Author of the catalogue item.
     */
    public TextView authorView;

    /**
     * Price of the catalogue item.
     */
    public TextView priceView;

    /**
     * Status of the catalogue item.
     */
    public TextView statusView;

    /**
     * Primary action button of the row.
     */
    public MaterialButton primaryButton;

    /**
     * Secondary action button of the row.
     */
    public MaterialButton secondaryButton;

    /**
     * Publisher of the catalogue item.
     */
    public TextView publisherView;

    /**
     * Add-to-cart and buy-now buttons of the donation catalogue's row.
     */
    public MaterialButton btnAddToCart, btnBuyNow;

    /**
     * @param itemView The view for the individual catalogue item.
     */
    public CatalogueViewHolder(View itemView) {
        // Only the item view is stored here. Every field, including publisherView, btnAddToCart
        // and btnBuyNow, stays null until code outside this class assigns it.
        super(itemView);
    }
}
