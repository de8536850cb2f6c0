package app.callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Adapter for providing Fragments to ViewPager2 in donation-related tabs.
 *
 * Each tab shows either a catalogue of books or a donation points screen.
 */
public final class DonationPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

    /**
     * 0 when created for a fragment host, 1 when created for an activity host.
     */
    public final int hostType;

    /**
     * Fragment displayed for the "Books for Donation" tab.
     */
    public Fragment booksFragment;

    /**
     * Fragment displayed for the "Donation Points" tab.
     */
    public Fragment pointsFragment;

    /**
     * Initializes the adapter with references to the fragments displayed in each tab.
     *
     * @param f the fragment hosting the pager
     */
    public DonationPagerAdapter(Fragment f) {
        // The child fragment manager and this fragment's lifecycle tie the pages to the host
        // fragment instead of the activity.
        super(f.getChildFragmentManager(), f.getLifecycle());
        this.hostType = 0;
        this.booksFragment = new CatalogueFragment();
        this.pointsFragment = new DonationPointFragment();
    }

    /**
     * Returns the number of tabs available.
     *
     * @return total tab count (always 2 for books and points)
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the instances created in the constructor. Position 0 gives the catalogue, and
        // any other position gives points.
        return position == 0 ? booksFragment : pointsFragment;
    }

    /**
     * Initializes the adapter for a pager hosted directly by an activity.
     *
     * @param activity the activity hosting the pager
     */
    public DonationPagerAdapter(FragmentActivity activity) {
        // This constructor creates neither page fragment. It only records hostType 1.
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
        this.hostType = 1;
    }
}
