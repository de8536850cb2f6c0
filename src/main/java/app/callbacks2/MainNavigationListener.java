/*
 * Switches the main screen's visible fragment when a bottom navigation item is chosen. Each known
 * item hides the fragment recorded in the activity's currentFragment, shows its own fragment,
 * commits, and then records that fragment as current. currentFragment must therefore name the
 * fragment actually on screen, or two fragments would end up visible at once.
 */
package app.callbacks2;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Main;

public final class MainNavigationListener implements NavigationBarView.OnItemSelectedListener {

	public final Main mainActivity;

	public MainNavigationListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		Main main = mainActivity;

		androidx.fragment.app.FragmentManager manager = main.getSupportFragmentManager();
		// A fresh transaction is started on every selection and stored on the activity; an unknown
		// item id leaves it uncommitted and changes nothing.
		main.fragmentTransaction = manager.beginTransaction();

		switch (item.getItemId()) {
			case R.id.menuBookshelf:
				main.fragmentTransaction.hide(main.currentFragment);
				main.fragmentTransaction.show(main.bookshelfFragment);
				main.fragmentTransaction.commit();

				// Recorded after the commit so the next selection hides this fragment.
				main.currentFragment = main.bookshelfFragment;
				break;
			case R.id.menuDonation:
				main.fragmentTransaction.hide(main.currentFragment);
				main.fragmentTransaction.show(main.donationFragment);
				main.fragmentTransaction.commit();

				main.currentFragment = main.donationFragment;
				break;
			case R.id.menuHome:
				main.fragmentTransaction.hide(main.currentFragment);
				main.fragmentTransaction.show(main.homeFragment);
				main.fragmentTransaction.commit();

				main.currentFragment = main.homeFragment;
				break;
			case R.id.menuNews:
				main.fragmentTransaction.hide(main.currentFragment);
				main.fragmentTransaction.show(main.newsFragment);
				main.fragmentTransaction.commit();

				main.currentFragment = main.newsFragment;
				break;
			case R.id.menuProfile:
				main.fragmentTransaction.hide(main.currentFragment);
				main.fragmentTransaction.show(main.profileFragment);
				main.fragmentTransaction.commit();

				main.currentFragment = main.profileFragment;
				break;
		}
		// Returning true for every id, known or not, lets the bar mark the item as selected.
		return true;
	}
}
