/*
 * Stand-in for the AppCompat support library's ActionBarDrawerToggle, which no registry serves. The
 * action bar's home item opens or closes the drawer of the given DrawerLayout.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	private final Activity activity;
	private final DrawerLayout drawerLayout;

	/**
	 * Both description resources are ignored; the support library announces them on open and
	 * close.
	 */
	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
	}

	/** Shows the home item as the drawer button. */
	public void syncState() {
		if (activity.getActionBar() != null) {
			activity.getActionBar().setHomeButtonEnabled(true);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	/** Opens or closes the drawer for the home item; other items are left to the caller. */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null || item.getItemId() != android.R.id.home) {
			return false;
		}
		if (drawerLayout.isDrawerOpen()) {
			drawerLayout.closeDrawers();
		} else {
			drawerLayout.openDrawer();
		}
		return true;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}
}
