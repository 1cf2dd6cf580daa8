package fr.welriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import fr.welriren.application.LnvApplication;
import fr.welriren.push.SubscribeOnPushService;
import fr.welriren.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** The notification switches and the push subscription service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	/** The news switch saves its state and subscribes, then unsubscribes, at the push server. */
	@Test
	public void newsSwitchSubscribesAndUnsubscribes() throws Exception {
		MainActivity activity = openNotifications();
		ImageView news = (ImageView) activity.findViewById(R.id.switcher_actualite);
		// The image reads switch_on while the preference is "0", and switch_off while it is "1".
		assertEquals(R.drawable.switch_on, shownImage(news));

		news.performClick();
		assertEquals(R.drawable.switch_off, shownImage(news));
		// Preferences hold "1" or "0" as strings; a missing key reads "0".
		assertEquals("1", pref("isNewsActive"));
		runStartedPushService();
		// The token only exists once the service has run, not after the click.
		String token = LnvApplication.getPushRegistrationID();
		assertFalse(token.isEmpty());
		assertTrue(AppTestSupport.server().channelsOf(token).contains("News"));

		news.performClick();
		assertEquals(R.drawable.switch_on, shownImage(news));
		assertEquals("0", pref("isNewsActive"));
		runStartedPushService();
		assertFalse(AppTestSupport.server().channelsOf(token).contains("News"));
	}

	/**
	 * The team switch: without a favourite it refuses with a message and subscribes nothing;
	 * with one it subscribes the favourite team, and unsubscribes it again.
	 */
	@Test
	public void teamSwitchNeedsAFavourite() throws Exception {
		MainActivity activity = openNotifications();
		ImageView team = (ImageView) activity.findViewById(R.id.switcher_equipe);

		team.performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// Refused: the image stays, the preference stays "0" and no push service starts.
		assertEquals("Il faut choisir une équipe favourite par défaut", shadowOf(alert).getMessage().toString());
		assertEquals(R.drawable.switch_on, shownImage(team));
		assertEquals("0", pref("isFavActive"));
		assertNull(nextPushIntent());

		// Both league and team id are set, which makes a favourite.
		SharedPreferencesUtils.savePreferences(activity, "league_type", "LAF");
		SharedPreferencesUtils.savePreferences(activity, "team_id", "202");
		team.performClick();
		assertEquals(R.drawable.switch_off, shownImage(team));
		assertEquals("1", pref("isFavActive"));
		runStartedPushService();
		String token = LnvApplication.getPushRegistrationID();
		// The team is subscribed under its team id as channel.
		assertTrue(AppTestSupport.server().channelsOf(token).contains("202"));

		team.performClick();
		assertEquals("0", pref("isFavActive"));
		runStartedPushService();
		assertFalse(AppTestSupport.server().channelsOf(token).contains("202"));
	}

	/**
	 * Home with a favourite team starts the service, which registers, subscribes the team
	 * at the push server and keeps the registration id the server accepted.
	 */
	@Test
	public void homeWithFavouriteSubscribesTheTeam() throws Exception {
		startMainWithFavourite("LBM", "302");
		assertEquals("1", pref("isFavActive"));
		// Home only queues the service; nothing is registered until it runs.
		assertEquals("", LnvApplication.getPushRegistrationID());

		runStartedPushService();

		String token = LnvApplication.getPushRegistrationID();
		assertFalse(token.isEmpty());
		assertTrue(AppTestSupport.server().channelsOf(token).contains("302"));
	}

	/**
	 * A push answer other than ok (a device name the push parameters can't carry): no registration
	 * id is kept; the next run, accepted, keeps it.
	 */
	@Test
	public void refusedSubscriptionKeepsNoRegistrationId() throws Exception {
		ShadowBuild.setModel("Phone \"X\"");
		startMainWithFavourite("LAM", "103");
		runStartedPushService();
		// Refused, so the registration id stays empty.
		assertEquals("", LnvApplication.getPushRegistrationID());

		ShadowBuild.setModel("Phone X");
		// A new home start queues another push service start for the accepted run.
		Robolectric.buildActivity(MainActivity.class).setup();
		runStartedPushService();
		String token = LnvApplication.getPushRegistrationID();
		assertFalse(token.isEmpty());
		assertTrue(AppTestSupport.server().channelsOf(token).contains("103"));
	}

	private static MainActivity openNotifications() throws Exception {
		MainActivity activity = AppTestSupport.startMain();
		AppTestSupport.drawer(activity, 9, -1);
		assertEquals("NOTIFICATIONS", activity.getActionBar().getTitle());
		return activity;
	}

	private static void startMainWithFavourite(String league, String teamId) throws Exception {
		AppTestSupport.server();
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.savePreferences(app, "league_type", league);
		SharedPreferencesUtils.savePreferences(app, "team_id", teamId);
		// Saved on the application before home is built, so home reads the favourite when it is
		// created.
		SharedPreferencesUtils.savePreferences(app, "fav_team_img",
				"http://teamlogos.example/lnv/TeamLogo/100/100/TeamLogo_" + teamId + ".jpg");
		// A static field that keeps its value for the rest of the process, so it is set before
		// every start.
		SubscribeOnPushService.subscribeNews = false;
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The next push service start of the app (home's live task may start the live service too). */
	private static Intent nextPushIntent() {
		Intent started;
		// Drains the started services, skipping the live service that home's live task may start.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(SubscribeOnPushService.class.getName())) {
				return started;
			}
		}
		return null;
	}

	/** Takes the push service start the app asked for and runs the service as the system would. */
	private static void runStartedPushService() {
		Intent started = nextPushIntent();
		assertTrue("the app started the push service", started != null);
		// handleIntent runs on the test thread and returns when the service has done its work.
		Robolectric.buildIntentService(SubscribeOnPushService.class, started).create().handleIntent();
	}

	private static String pref(String key) {
		return SharedPreferencesUtils.readPreferences(RuntimeEnvironment.getApplication(), key, "0");
	}

	private static int shownImage(ImageView view) {
		// The resource id the shown drawable was made from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
