/*
 * Moves the banner pager forward one page on each tick of a 20-second countdown that ticks every 5
 * seconds. When a run finishes, it restarts whichever timer the adapter currently holds, so
 * sliding continues until HomeAdapter cancels or replaces it.
 */
package app.donation.adapter;

import android.os.CountDownTimer;

public final class AutoSlideTimer extends CountDownTimer {
    public final HomeAdapter adapter;
    public final int pageCount;
    public final BannerViewHolder holder;

    public AutoSlideTimer(HomeAdapter homeAdapter, int pageCount, BannerViewHolder bannerViewHolder) {
        super(20000L, 5000L);
        this.adapter = homeAdapter;
        this.pageCount = pageCount;
        this.holder = bannerViewHolder;
    }

    @Override
    public final void onFinish() {
        if (this.pageCount > 0) {
            this.adapter.autoSlideTimer.start();
        }
    }

    // Advances the banner by one page, wrapping back to the first page after the last one
    @Override
    public final void onTick(long millisUntilFinished) {
        int pages = this.pageCount;
        if (pages > 0) {
            int currentItem = this.holder.pager.getCurrentItem();
            // The pre-decrement turns pages into the last index. With 4 pages, page 3 wraps to 0,
            // while pages 0 to 2 each step forward.
            if (currentItem != --pages) {
                this.holder.pager.setCurrentItem(currentItem + 1);
            } else {
                this.holder.pager.setCurrentItem(0);
            }
        }
    }
}
