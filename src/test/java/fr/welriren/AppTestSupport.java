package fr.welriren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.welriren.stub.FeedServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Starts the stand-in feed server once, waits for the app's background tasks, and holds the
 * helpers the tests share.
 */
final class AppTestSupport {

	/**
	 * One server for the whole JVM, shared by every test class; nothing here stops it.
	 */
	private static FeedServer server;

	private AppTestSupport() {
	}

	/**
	 * Synchronized so two callers cannot both find it null and start two servers.
	 */
	static synchronized FeedServer server() throws Exception {
		if (server == null) {
			server = FeedServer.startAsProxy();
		}
		return server;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// The deadline is wall-clock time, not the looper's clock.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round moves the main looper's clock 10 ms, so delayed posts run too. The
			// condition is checked after idling, so one that already holds still runs the looper
			// once.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			// A real sleep gives background threads time to finish their work.
			Thread.sleep(10);
		}
	}

	/** Starts MainActivity, with the intent it is started with (null for the launcher's). */
	static MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Starts the server if need be, then MainActivity as the launcher does. */
	static MainActivity startMain() throws Exception {
		server();
		return start(null);
	}

	/** Opens the drawer (home icon), clicks a group (child -1) or expands it and clicks a child. */
	static void drawer(MainActivity a, int group, int child) throws InterruptedException {
		ExpandableListView menu = a.findViewById(R.id.list_slidermenu);
		if (menu.getVisibility() != View.VISIBLE) {
			// The home icon toggles the drawer, so it is pressed only when the menu is not
			// showing.
			a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		}
		// A group click toggles its expansion. It is skipped when the group is already open and a
		// child is wanted, or it would collapse.
		if (!menu.isGroupExpanded(group) || child < 0) {
			menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
		}
		if (child >= 0) {
			// The flat position is taken after expanding, since a collapsed group's children have
			// none.
			int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
			menu.performItemClick(null, flat, menu.getExpandableListAdapter().getChildId(group, child));
		}
		// An always-true condition runs exactly one looper round, so the screen switch posted by
		// the click takes place.
		waitUntil("the drawer's screen", () -> true);
	}

	/** Waits until the activity's TextView shows the expected text. */
	static void waitText(Activity a, int id, String expected) throws InterruptedException {
		waitUntil(expected, () -> expected.equals(text(a, id)));
	}

	/** The text of a TextView found in an activity, a dialog or a view. */
	static String text(Object in, int id) {
		View v = in instanceof View ? ((View) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
		// Throws if the id is absent or is not a TextView.
		return ((TextView) v).getText().toString();
	}

	/** The view of a list's (or grid's) row, built by its adapter. */
	static View row(AbsListView list, int pos) {
		// No view is passed for reuse, so a fresh row is built even for rows not on screen.
		return list.getAdapter().getView(pos, null, list);
	}

	/** Clicks a list's (or grid's) row as the user does. */
	static void click(AbsListView list, int pos) {
		list.performItemClick(row(list, pos), pos, list.getAdapter().getItemId(pos));
	}

	/** The intent of the next activity {@code a} started, checking it is of that class. */
	static Intent next(Activity a, Class<?> cls) {
		// With nothing started this is null and getComponent() throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}
}
