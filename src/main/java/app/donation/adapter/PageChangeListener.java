/*
 * Forwards each page selection to BannerViewHolder.updateDots, passing the position fixed at
 * construction and the newly selected page. Scroll and state events do nothing.
 */
package app.donation.adapter;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final BannerViewHolder pager;
    public final int position;

    public PageChangeListener(BannerViewHolder pager, int position) {
        this.pager = pager;
        this.position = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position_) {
        pager.updateDots(position, position_);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }
}
