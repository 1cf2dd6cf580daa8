/*
 * Stand-in for the AppCompat support library's AppCompatActivity, which no registry serves. It hands
 * on to what is served: support-v4's FragmentActivity (fragments, supportInvalidateOptionsMenu) and
 * the framework's own action bar.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

	/** The framework action bar of the window, which the app's theme provides. */
	public android.app.ActionBar getSupportActionBar() {
		// This returns the framework ActionBar, not AppCompat's.
		return getActionBar();
	}
}
