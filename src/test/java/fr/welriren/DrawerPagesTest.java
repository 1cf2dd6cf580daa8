/*
 * Drives MainActivity, the match screen and the full-screen player under Robolectric, with the
 * feed server from AppTestSupport started first, and checks where each drawer entry and tap leads.
 * Pages are reached by the drawer's group index and identified by the action bar title and the URL
 * their WebView last loaded. A started activity is not launched by Robolectric; its intent is read
 * from the shadow's queue and the next activity is built from it by hand. shownWebView walks down
 * from the frame container to find the page's WebView.
 */
package fr.welriren;

import static fr.welriren.AppTestSupport.drawer;
import static fr.welriren.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import fr.welriren.views.HeaderListView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Facebook, Twitter and presentation pages, share, and the full-screen video. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

	/** The drawer's Facebook, Twitter and LNV entries show their pages. */
	@Test
	public void drawerWebPagesLoadTheirPages() throws Exception {
		MainActivity activity = startMain();

		// Child -1 clicks the group row itself, so group 6 opens its page directly without
		// expanding anything.
		drawer(activity, 6, -1);
		assertEquals("FACEBOOK", activity.getActionBar().getTitle());
		assertEquals("https://www.facebook.com/LNVolley", shadowOf(shownWebView(activity)).getLastLoadedUrl());

		drawer(activity, 7, -1);
		assertEquals("TWITTER", activity.getActionBar().getTitle());
		assertEquals("https://twitter.com/LNVolley", shadowOf(shownWebView(activity)).getLastLoadedUrl());

		drawer(activity, 8, -1);
		assertEquals("LNV", activity.getActionBar().getTitle());
		assertEquals("file:///android_asset/Presentation.html", shadowOf(shownWebView(activity)).getLastLoadedUrl());
		// The page it loads is in the app's assets.
		try (InputStream page = activity.getAssets().open("Presentation.html")) {
			// read() returns -1 only at end of stream, so any value of 0 or more shows the asset
			// exists and holds at least one byte.
			assertTrue(page.read() >= 0);
		}
	}

	/** The share icon sends the app's text to the system share. */
	@Test
	public void shareIconOpensTheSystemShare() throws Exception {
		MainActivity activity = startMain();
		// Group 10 is the share screen, whose icon builds a plain-text ACTION_SEND intent.
		drawer(activity, 10, -1);
		assertEquals("PARTAGER", activity.getActionBar().getTitle());

		activity.findViewById(R.id.share_icon).performClick();

		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Subject and text are checked by fragments only: the subject must name the leagues and
		// the text must end with the store link.
		assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("Ligue AM, Ligue AF et Ligue BM"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=fr.welriren&hl=fr"));
	}

	/**
	 * Home's live list opens a live match, whose video opens the full-screen player on the
	 * match's video; back leaves it.
	 */
	@Test
	public void liveMatchVideoPlaysFullScreenAndBackLeaves() throws Exception {
		MainActivity activity = startMain();
		TextView liveNumber = (TextView) activity.findViewById(R.id.live_number_match);
		// The banner's count is filled only once the home data has arrived; clicking before that
		// could open an empty live list.
		AppTestSupport.waitUntil("the live banner", () -> liveNumber.getText().length() > 0);
		activity.findViewById(R.id.live_in_progress).performClick();
		ListView live = ((HeaderListView) activity.findViewById(R.id.headerListViewLive)).getListView();
		// Position 1 is used because position 0 of a SectionAdapter list is the section's header
		// row.
		live.performItemClick(live.getAdapter().getView(1, null, live), 1, live.getAdapter().getItemId(1));

		// the first live row: LAF-06, whose video is xlaf706
		Intent toMatch = shadowOf(activity).getNextStartedActivity();
		assertEquals("LAF-06", toMatch.getStringExtra("match_id"));
		// Building the match screen from the recorded intent hands it the match_id extra as a real
		// launch would.
		MatchDetailsActivity match = Robolectric.buildActivity(MatchDetailsActivity.class, toMatch).setup().get();
		String video = "xlaf706";
		WebView small = (WebView) match.findViewById(R.id.match_details_live_dmvideo);
		// String.valueOf turns a still-null URL into "null", so contains() can be polled until the
		// small player loads the match's video.
		AppTestSupport.waitUntil("the match's video", () -> String.valueOf(shadowOf(small).getLastLoadedUrl()).contains(video));
		// The tap goes to the layer laid over the small player, which is what starts
		// FullDMActivity.
		match.findViewById(R.id.match_details_live_dmlayer).performClick();

		Intent toVideo = shadowOf(match).getNextStartedActivity();
		assertEquals(FullDMActivity.class.getName(), toVideo.getComponent().getClassName());
		FullDMActivity full = Robolectric.buildActivity(FullDMActivity.class, toVideo).setup().get();
		WebView player = (WebView) full.findViewById(R.id.full_dm_dmvideo);
		// The full player gets the same video id with autoplay=1, e.g. xlaf706 gives
		// .../embed/video/xlaf706?autoplay=1.
		assertEquals("http://www.dailymotion.com/embed/video/" + video + "?autoplay=1",
				shadowOf(player).getLastLoadedUrl());

		assertFalse(full.isFinishing());
		// Checking isFinishing before and after shows that back, not the setup, finishes the
		// player's activity.
		full.onBackPressed();
		assertTrue(full.isFinishing());
	}

	/** A match without a video: tapping the video area opens no player. */
	@Test
	public void matchWithoutVideoOpensNoPlayer() throws Exception {
		// The match screen is built directly with the id of a match without a video, skipping the
		// home screen.
		AppTestSupport.server();
		MatchDetailsActivity match = Robolectric.buildActivity(MatchDetailsActivity.class,
				new Intent().putExtra("match_id", "LAM-02")).setup().get();
		WebView small = (WebView) match.findViewById(R.id.match_details_live_dmvideo);
		// Any loaded URL shows the live tab has set up its player, so the click below runs after
		// the match data is in.
		AppTestSupport.waitUntil("the live tab", () -> shadowOf(small).getLastLoadedUrl() != null);
		match.findViewById(R.id.match_details_live_dmlayer).performClick();
		// A null next intent means the tap started no activity.
		assertNull(shadowOf(match).getNextStartedActivity());
	}

	/**
	 * Every container from frame_container down must hold exactly one child, so a screen with
	 * extra views fails the assertion rather than returning the wrong WebView.
	 */
	private static WebView shownWebView(MainActivity activity) {
		View view = activity.findViewById(R.id.frame_container);
		while (!(view instanceof WebView)) {
			ViewGroup group = (ViewGroup) view;
			assertEquals(1, group.getChildCount());
			view = group.getChildAt(0);
		}
		return (WebView) view;
	}
}
