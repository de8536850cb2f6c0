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
		main.fragmentManager = manager.beginTransaction();

		switch (item.getItemId()) {
			case R.id.menuBookshelf:
				main.fragmentManager.hide(main.currentFragment);
				main.fragmentManager.show(main.bookshelfFragment);
				main.fragmentManager.commit();

				main.currentFragment = main.bookshelfFragment;
				break;
			case R.id.menuDonation:
				main.fragmentManager.hide(main.currentFragment);
				main.fragmentManager.show(main.donationFragment);
				main.fragmentManager.commit();

				main.currentFragment = main.donationFragment;
				break;
			case R.id.menuHome:
				main.fragmentManager.hide(main.currentFragment);
				main.fragmentManager.show(main.homeFragment);
				main.fragmentManager.commit();

				main.currentFragment = main.homeFragment;
				break;
			case R.id.menuNews:
				main.fragmentManager.hide(main.currentFragment);
				main.fragmentManager.show(main.newsFragment);
				main.fragmentManager.commit();

				main.currentFragment = main.newsFragment;
				break;
			case R.id.menuProfile:
				main.fragmentManager.hide(main.currentFragment);
				main.fragmentManager.show(main.profileFragment);
				main.fragmentManager.commit();

				main.currentFragment = main.profileFragment;
				break;
		}
		return true;
	}
}
