/*
 * Holds a container and a title view for a simple text row; both fields start null and must be set
 * by whoever creates the holder.
 */
package app.callbacks2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView title;

    public TextHolder(View itemView) {
        super(itemView);
    }
}
