/*
 * Stand-in for the AppCompat support library's ActionBar, which no registry serves. The activities
 * hand on to the framework's android.app.ActionBar; this class only carries its display flags.
 */
package android.support.v7.app;

public abstract class ActionBar {
	public static final int DISPLAY_SHOW_HOME = android.app.ActionBar.DISPLAY_SHOW_HOME;
	public static final int DISPLAY_HOME_AS_UP = android.app.ActionBar.DISPLAY_HOME_AS_UP;
	public static final int DISPLAY_SHOW_TITLE = android.app.ActionBar.DISPLAY_SHOW_TITLE;
}
