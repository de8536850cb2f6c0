/*
 * Looks up container, logo and caption in its constructor, so both layouts built with it need
 * views with those ids or the fields stay null and binding fails.
 */
package app.donation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk3545a86.R;

public final class IntegrationViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout container;
    public final ImageView logo;
    public final TextView caption;

    public IntegrationViewHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        logo = itemView.findViewById(R.id.logo);
        caption = itemView.findViewById(R.id.caption);
    }
}
