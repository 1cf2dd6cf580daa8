/*
 * Stand-in for the support library's DrawerLayout, which the served support-v4 r7 does not hold.
 * The drawer is the child laid out at the start edge; opening and closing it shows and hides that
 * child over the content and tells the listener.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View drawer = findDrawer();
		if (drawer != null) {
			drawer.setVisibility(View.GONE);
		}
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	public boolean isDrawerOpen() {
		View drawer = findDrawer();
		return drawer != null && drawer.getVisibility() == View.VISIBLE;
	}

	public void openDrawer() {
		View drawer = findDrawer();
		if (drawer != null && !isDrawerOpen()) {
			drawer.setVisibility(View.VISIBLE);
			drawer.bringToFront();
			if (listener != null) {
				listener.onDrawerOpened(drawer);
			}
		}
	}

	public void closeDrawer(View drawerView) {
		if (drawerView.getVisibility() == View.VISIBLE) {
			drawerView.setVisibility(View.GONE);
			if (listener != null) {
				listener.onDrawerClosed(drawerView);
			}
		}
	}

	public void closeDrawers() {
		View drawer = findDrawer();
		if (drawer != null) {
			closeDrawer(drawer);
		}
	}

	/**
	 * Only a left-edge child counts as the drawer, unlike the support library, which also takes a
	 * right-edge drawer.
	 */
	private View findDrawer() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if (gravity != LayoutParams.UNSPECIFIED_GRAVITY
					&& (Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
							& Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
				return child;
			}
		}
		return null;
	}
}
