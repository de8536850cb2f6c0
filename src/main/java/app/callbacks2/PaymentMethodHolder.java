/*
 * Holds the views of one payment method row: logo, name, description, fee text and the clickable
 * container; MultiTypeAdapter fills the fields right after construction.
 */
package app.callbacks2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public final class PaymentMethodHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView description;
    public ShapeableImageView logo;
    public TextView fee;
    public TextView name;

    public PaymentMethodHolder(View itemView) {
        super(itemView);
    }
}
