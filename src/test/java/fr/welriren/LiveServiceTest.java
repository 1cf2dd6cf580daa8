package fr.welriren;

import static fr.welriren.AppTestSupport.drawer;
import static fr.welriren.AppTestSupport.startMain;
import static fr.welriren.AppTestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import fr.welriren.service.showLiveMatshService;
import fr.welriren.tasks.GetLiveMatchListJsonData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The live refresh service, and home starting it. */
@RunWith(RobolectricTestRunner.class)
public class LiveServiceTest {

	private Thread serviceThread;

	@After
	public void stopService() throws Exception {
		// Stopping alone could leave the loop in its 30 s sleep; the interrupt wakes it, so the 10
		// s join can see it end.
		showLiveMatshService.stop();
		if (serviceThread != null) {
			serviceThread.interrupt();
			serviceThread.join(10000);
			assertFalse("the service loop ended", serviceThread.isAlive());
		}
		// Live matches back on for the next test, since noLiveMatchesStopsTheService turns them
		// off.
		AppTestSupport.server().setLiveMatches(true);
	}

	/** With live matches, home starts the live service, whose rounds reload the live banner. */
	@Test
	public void liveMatchesStartTheServiceThatReloadsTheBanner() throws Exception {
		// isActive is static and outlives a test, so it is reset before home decides whether to
		// start the service.
		showLiveMatshService.stop();
		MainActivity activity = startMain();
		TextView number = (TextView) activity.findViewById(R.id.live_number_match);
		AppTestSupport.waitUntil("the live banner", () -> number.getText().length() > 0);
		assertEquals("2", number.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.live_in_progress).getVisibility());

		// Home only asks for the service; the shadow records the start but never runs it, so
		// runService does.
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(showLiveMatshService.class.getName(), started.getComponent().getClassName());

		// Emptied so the wait below passes only on the service's own reload, not on the text home
		// already set.
		number.setText("");
		runService(started);
		AppTestSupport.waitUntil("the service's reload", () -> number.getText().length() > 0);
		assertEquals("2", number.getText().toString());
		// With live matches a round keeps the service running.
		assertTrue(showLiveMatshService.isActive());
	}

	/** A round of the service away from home, where there is no banner, leaves the screen as it is. */
	@Test
	public void roundAwayFromHomeLeavesTheScreen() throws Exception {
		MainActivity activity = startMain();
		drawer(activity, 4, -1);
		waitText(activity, R.id.article_title, "Hautemer s'impose à Castelnoir");
		((TextView) activity.findViewById(R.id.article_title)).setText("");
		// the round's task, then a news refresh: tasks run in turn, so the news show once the round is done
		new GetLiveMatchListJsonData(activity).execute("http://app.vendor.example/league/feed/home/home_live.json");
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_menu));
		waitText(activity, R.id.article_title, "Hautemer s'impose à Castelnoir");
		// The title is still the news one, so the live round did not switch back to home.
		assertEquals("ACTUALITÉS", activity.getActionBar().getTitle());
	}

	/** With no live match, a round of the running service stops it, and home starts none. */
	@Test
	public void noLiveMatchStopsTheService() throws Exception {
		// Off before home starts, so home's live task also finds no live match.
		AppTestSupport.server().setLiveMatches(false);
		showLiveMatshService.stop();
		MainActivity activity = startMain();
		// home's tasks run in turn: once its news show, its own live task is done
		TextView title = (TextView) activity.findViewById(R.id.article_title);
		AppTestSupport.waitUntil("the home screen", () -> title.getText().length() > 0);

		// Started by hand, since with no live match home queues no start.
		runService(new Intent(activity, showLiveMatshService.class));
		AppTestSupport.waitUntil("the service to stop", () -> !showLiveMatshService.isActive());
		// isActive turns false before the loop returns; the join waits for the thread itself to
		// end.
		serviceThread.interrupt();
		serviceThread.join(10000);
		assertFalse(serviceThread.isAlive());

		// home's own live task started nothing
		assertEquals(null, shadowOf(activity.getApplication()).getNextStartedService());
		assertEquals(View.GONE, activity.findViewById(R.id.live_in_progress).getVisibility());
	}

	/**
	 * Runs the service's loop on its own thread, as the system does, and returns once it is
	 * running (its first round is then under way; it sleeps 30 s between rounds).
	 */
	private void runService(Intent intent) throws Exception {
		// Only created: onHandleIntent loops until stopped, so it runs on its own thread, called
		// by reflection because it is protected.
		showLiveMatshService service = Robolectric.buildIntentService(showLiveMatshService.class, intent).create().get();
		serviceThread = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
				ClassParameter.from(Intent.class, intent)), "live-service");
		serviceThread.start();
		// Polls every 5 ms for up to 10 s, well below the 30 s sleep between rounds.
		long deadline = System.currentTimeMillis() + 10000;
		while (!showLiveMatshService.isActive()) {
			assertTrue("the service started", System.currentTimeMillis() < deadline);
			Thread.sleep(5);
		}
	}
}
