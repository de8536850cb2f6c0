/*
 * Hosts a two-tab pager for the donation screen. onViewCreated binds the views and gives the
 * ViewPager2 a DonationPagerAdapter built for this fragment, which returns a CatalogueFragment at
 * position 0 and a DonationPointFragment at position 1. A TabLayoutMediator then labels the tabs
 * through TabTitleStrategy from a title array in the same order.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

public class DonationFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Bound in onViewCreated; neither is shown or hidden by the code here.
     */
    public View progressLayout, warningLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donation, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibraryDatabase.getInstance(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout = view.findViewById(R.id.progressLayout);
        warningLayout = view.findViewById(R.id.warningLayout);
        TextView warningText = warningLayout.findViewById(R.id.warningText);
        TextView progressText = progressLayout.findViewById(R.id.progressText);
        Button button = warningLayout.findViewById(R.id.btnWarning);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        // The Fragment constructor of DonationPagerAdapter uses this fragment's child fragment
        // manager and lifecycle, so the tab fragments live and die with this fragment.
        DonationPagerAdapter app = new DonationPagerAdapter(this);
        viewPager.setAdapter(app);
        String[] app2;
        (app2 = new String[2])[0] = getString(R.string.books_donation);
        app2[1] = getString(R.string.point_donation);
        // attach() needs the ViewPager2 to have an adapter already, so it comes after setAdapter.
        new TabLayoutMediator(this.tabLayout, this.viewPager, new TabTitleStrategy(app2)).attach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
