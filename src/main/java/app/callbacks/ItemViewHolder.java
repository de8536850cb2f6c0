package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.m1_2;

import com.google.android.material.button.MaterialButton;

public final class ItemViewHolder extends m1_2 {
    public ImageView coverImage;
    public TextView titleText, authorText, priceText;
    public MaterialButton actionButton, secondaryButton;
    public ItemViewHolder(View itemView) {super(itemView);}
}
