/*
 * Shows orders in a two-tab pager. It builds two OrdersFragments that differ only in their "type"
 * argument (3 and 2), puts them in DonationPagerAdapter's booksFragment and pointsFragment slots,
 * and links the pager to the tab layout with the pending and success titles in that order. Which
 * fragment sits under which title depends on the order in which the adapter places those two
 * slots.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;

import app.callbacks.DonationPagerAdapter;
import app.callbacks.OrdersFragment;
import app.callbacks.TabTitleStrategy;
import id.weldelin.kbk3545a86.R;

/**
 * The user's orders in two tabs: pending and paid.
 */
public class TransactionList extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_list);
        DonationPagerAdapter adapter = new DonationPagerAdapter(this);
        // Type 3 goes to the first slot and type 2 to the second, matching the pending and success
        // titles by position.
        adapter.booksFragment = orders(3);
        adapter.pointsFragment = orders(2);
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        String[] titles = {getString(R.string.tab_pending), getString(R.string.tab_success)};
        // attach must follow setAdapter; TabLayoutMediator throws if the ViewPager2 has no adapter
        // yet.
        new TabLayoutMediator(findViewById(R.id.tabLayout), viewPager, new TabTitleStrategy(titles)).attach();
    }

    /** An OrdersFragment for argument type 3 (pending orders) or any other (paid orders). */
    static OrdersFragment orders(int type) {
        // Arguments are passed in a Bundle rather than a constructor, because Android keeps
        // fragment arguments when it recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("type", type);
        OrdersFragment fragment = new OrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
