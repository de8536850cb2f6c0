/*
 * Holds one banner row: a ViewPager for the slides and a LinearLayout of dot indicators. The
 * owning HomeAdapter supplies the context used to build the dots and resolve their colours, and it
 * calls updateDots when the row is bound.
 */
package app.donation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import id.weldelin.kbk3545a86.R;

import androidx.core.text.HtmlCompat;
import androidx.core.content.ContextCompat;

public final class BannerViewHolder extends RecyclerView.ViewHolder {

    public final HomeAdapter adapter;
    public final ViewPager pager;
    public final LinearLayout dotsLayout;

    public BannerViewHolder(HomeAdapter homeAdapter, View view) {
        super(view);
        this.adapter = homeAdapter;
        this.pager = (ViewPager) view.findViewById(R.id.viewPager);
        this.dotsLayout = (LinearLayout) view.findViewById(R.id.dotsLayout);
    }

    // Rebuilds the bullet indicators and highlights the selected one
    public final void updateDots(int count, int selected) {
        // The layout is cleared and every dot is recreated on each call, so the layout ends up
        // holding exactly count dots.
        TextView[] textViewArr = new TextView[count];
        this.dotsLayout.removeAllViews();
        int index = 0;
        while (true) {
            HomeAdapter homeAdapter = this.adapter;
            if (index >= count) {
                break;
            }
            textViewArr[index] = new TextView(homeAdapter.context);
            textViewArr[index].setText(HtmlCompat.fromHtml("&#8226", 0));
            textViewArr[index].setTextSize(22.0f);
            // Gravity 5 is Gravity.RIGHT. Each dot is 22sp text, painted gray first and recoloured
            // below only if selected.
            textViewArr[index].setGravity(5);
            this.dotsLayout.addView(textViewArr[index]);
            TextView textView = textViewArr[index];
            Context context = homeAdapter.context;
            textView.setTextColor(ContextCompat.getColor(context, R.color.gray));
            index++;
        }
        // When count is positive, selected must lie in 0..count-1, or the array index throws. With
        // count 0 the layout stays empty and nothing is highlighted. For example, count 3 with
        // selected 2 recolours the third dot.
        if (count > 0) {
            HomeAdapter homeAdapter2 = this.adapter;
            TextView selectedView = textViewArr[selected];
            Context selectedContext = homeAdapter2.context;
            selectedView.setTextColor(ContextCompat.getColor(selectedContext, R.color.primary_color));
        }
    }
}
