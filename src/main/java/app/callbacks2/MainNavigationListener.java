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

		androidx.fragment.app.s0_2 manager = main.v.d();
		main.fragmentManager = new androidx.fragment.app.a_2(manager);

		switch (item.getItemId()) {
			case R.id.menuBookshelf:
				main.fragmentManager.j(main.currentFragment);
				main.fragmentManager.m(main.accountFragment);
				main.fragmentManager.f(false);

				main.currentFragment = main.accountFragment;
				break;
			case R.id.menuDonation:
				main.fragmentManager.j(main.currentFragment);
				main.fragmentManager.m(main.donationFragment);
				main.fragmentManager.f(false);

				main.currentFragment = main.donationFragment;
				break;
			case R.id.menuHome:
				main.fragmentManager.j(main.currentFragment);
				main.fragmentManager.m(main.homeFragment);
				main.fragmentManager.f(false);

				main.currentFragment = main.homeFragment;
				break;
			case R.id.menuNews:
				main.fragmentManager.j(main.currentFragment);
				main.fragmentManager.m(main.searchFragment);
				main.fragmentManager.f(false);

				main.currentFragment = main.searchFragment;
				break;
			case R.id.menuProfile:
				main.fragmentManager.j(main.currentFragment);
				main.fragmentManager.m(main.orderFragment);
				main.fragmentManager.f(false);

				main.currentFragment = main.orderFragment;
				break;
		}
		return true;
	}
}
