/*
 * Holds the views of one department row; the fields start null and are filled by MultiTypeAdapter
 * right after construction.
 */
package app.callbacks2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DepartmentHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView title;

    public DepartmentHolder(View itemView) {
        super(itemView);
    }
}
