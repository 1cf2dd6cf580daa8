/*
 * Drives MainActivity under Robolectric against the test server and checks the first-start welcome
 * dialog, the drawer, the home carousel, results and live banner, the refresh menu, video entries,
 * back confirmation and starts opened from a push. Screens load through background tasks, so each
 * test waits with waitText or waitUntil before it acts again, and a refresh or drawer step only
 * follows once the previous screen has shown its data. The local helpers build live leagues and
 * matches for the adapter test, build push intents and pick the app's own dialogs out of
 * everything shown.
 */
package fr.welriren;

import static fr.welriren.AppTestSupport.click;
import static fr.welriren.AppTestSupport.drawer;
import static fr.welriren.AppTestSupport.next;
import static fr.welriren.AppTestSupport.row;
import static fr.welriren.AppTestSupport.start;
import static fr.welriren.AppTestSupport.text;
import static fr.welriren.AppTestSupport.waitText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import fr.welriren.adapter.LnvLiveResultsAdapter;
import fr.welriren.items.GuestTeamItem;
import fr.welriren.items.HomeTeamItem;
import fr.welriren.items.LeagueItem;
import fr.welriren.items.MatchItem;
import fr.welriren.items.SetItem;
import fr.welriren.views.HeaderListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Start, home, refresh, video entries, back, opened from a push. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	@Before
	public void server() throws Exception {
		// Live matches are switched on before every test, so the home live banner and live list
		// have rows to show.
		AppTestSupport.server().setLiveMatches(true);
	}

	@Test
	public void startShowsTitleDrawerAndHome() throws Exception {
		MainActivity a = start(null);
		assertEquals("LNV", a.getActionBar().getTitle());
		// The welcome dialog must be the first app dialog shown, so get(0) finds it.
		Dialog welcome = appDialogs().get(0);
		assertEquals(a.getString(R.string.first_app_lunsh_chaine), text(welcome, R.id.alert_message));
		welcome.findViewById(R.id.alert_positive_button).performClick();
		waitText(a, R.id.article_title, "Hautemer s'impose à Castelnoir");

		ExpandableListView menu = a.findViewById(R.id.list_slidermenu);
		assertEquals(View.GONE, menu.getVisibility());
		// The drawer stays gone until the home item toggles it open.
		a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(11, menu.getExpandableListAdapter().getGroupCount());
		// With no group expanded, flat position 2 is group 2, so this click expands it.
		menu.performItemClick(null, 2, 2); // LAF group expands
		assertTrue(menu.isGroupExpanded(2));
		// The child view is built through the adapter, so it needs no layout pass; its id is
		// checked as the adapter reports it.
		View child = menu.getExpandableListAdapter().getChildView(2, 3, false, null, menu);
		assertEquals("CALENDRIER/RESULTATS", text(child, R.id.drawer_child_title));
		assertEquals(204L, menu.getExpandableListAdapter().getChildId(2, 3));
	}

	@Test
	public void homeShowsCarouselResultsAndLiveBanner() throws Exception {
		MainActivity a = start(null);
		waitText(a, R.id.article_title, "Hautemer s'impose à Castelnoir");
		assertEquals("14 Mars 2026", text(a, R.id.article_date));
		ViewPager pager = a.findViewById(R.id.view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(1, true); // a swipe: the page settles frame by frame
		// Each poll calls computeScroll itself to step the smooth scroll, and stops once the
		// second page's title is bound.
		AppTestSupport.waitUntil("the second page", () -> {
			pager.computeScroll();
			return "Valfleury prolonge Léa Fontaine".equals(text(a, R.id.article_title));
		});
		assertEquals("12 Mars 2026", text(a, R.id.article_date));
		// The details button opens the page now shown, so the started article carries the second
		// page's title.
		a.findViewById(R.id.more_details).performClick();
		assertEquals("Valfleury prolonge Léa Fontaine", next(a, ArticleDetailsActivity.class).getStringExtra("title"));

		// latest round of each league: a header and one match each
		ListView results = ((HeaderListView) a.findViewById(R.id.headerListViewResult)).getListView();
		// Three leagues, each with a header and one match, give 6 rows: row 2 is the second
		// league's header and row 3 its match.
		assertEquals(6, results.getAdapter().getCount());
		assertEquals("Journée 6", text(row(results, 2), R.id.journee_title));
		View lam = row(results, 3);
		assertEquals("Rivebelle VB", text(lam, R.id.home_team_name));
		assertEquals("1 - 1", text(lam, R.id.result_text_view));
		// A result row opens the match screen with that match's id as the match_id extra.
		click(results, 3);
		assertEquals("LAM-06", next(a, MatchDetailsActivity.class).getStringExtra("match_id"));

		View banner = a.findViewById(R.id.live_in_progress);
		// The banner only shows once the live task has finished, so the test waits for it before
		// reading the count.
		AppTestSupport.waitUntil("the live banner", () -> banner.getVisibility() == View.VISIBLE);
		assertEquals("2", text(a, R.id.live_number_match));
		// The banner and the live panel swap: clicking the banner hides it and shows the panel,
		// and clicking the panel brings the banner back.
		banner.performClick();
		assertEquals(View.GONE, banner.getVisibility());
		View panel = a.findViewById(R.id.match_in_progress_results);
		assertEquals(View.VISIBLE, panel.getVisibility());
		ListView live = ((HeaderListView) a.findViewById(R.id.headerListViewLive)).getListView();
		// Row 0 is a header, so the first live match is at row 1.
		assertEquals(4, live.getAdapter().getCount());
		assertEquals("Valfleury VF", text(row(live, 1), R.id.home_team_name));
		click(live, 1);
		assertEquals("LAF-06", next(a, MatchDetailsActivity.class).getStringExtra("match_id"));
		panel.performClick();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void refreshReloadsHomeNewsLeagueNewsAndLeagueScreen() throws Exception {
		MainActivity a = start(null);
		waitText(a, R.id.article_title, "Hautemer s'impose à Castelnoir");
		// The home fragment is kept so the test can prove that a refresh puts a new instance in
		// the container rather than reusing it.
		Object home = a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		refresh(a);
		waitText(a, R.id.article_title, "Hautemer s'impose à Castelnoir");
		assertNotSame(home, a.getSupportFragmentManager().findFragmentById(R.id.frame_container));

		// Drawer group 4 with child -1 opens a screen that shows the news.
		drawer(a, 4, -1);
		waitText(a, R.id.article_title, "Hautemer s'impose à Castelnoir");
		// The title is blanked before the refresh, so waitText can only pass once the refresh has
		// written it again.
		clearAndRefresh(a, "Hautemer s'impose à Castelnoir");
		drawer(a, 2, 1); // LAF news
		waitText(a, R.id.article_title, "Valfleury prolonge Léa Fontaine");
		clearAndRefresh(a, "Valfleury prolonge Léa Fontaine");

		drawer(a, 3, 2); // LBM ranking
		ListView ranking = ((HeaderListView) a.findViewById(R.id.headerListViewclassemenrt)).getListView();
		// The ranking screen also shows news, so the test waits for both the ranking adapter and
		// the title before refreshing.
		AppTestSupport.waitUntil("ranking", () -> ranking.getAdapter() != null);
		waitText(a, R.id.article_title, "Hautemer s'impose à Castelnoir");
		// Removing the adapter lets the next wait prove that the refresh set a new one.
		ranking.setAdapter(null);
		clearAndRefresh(a, "Hautemer s'impose à Castelnoir");
		AppTestSupport.waitUntil("ranking again", () -> ranking.getAdapter() != null);
		assertEquals("Bréval VB", text(row(ranking, 1), R.id.classement_team_name));
	}

	@Test
	public void videoEntriesSayVideoIsNotAvailable() throws Exception {
		MainActivity a = start(null);
		// The video entry shows the not-available dialog instead of opening a screen.
		drawer(a, 1, 5); // LAM VIDEO
		assertVideoDialog(a);
		drawer(a, 2, 0); // LAF home: the ranking tab
		ToggleButton video = a.findViewById(R.id.videos_button);
		// The refused video toggle ends unchecked, and the ranking toggle and list stay as they
		// were.
		video.performClick();
		assertVideoDialog(a);
		assertFalse(video.isChecked());
		assertTrue(((ToggleButton) a.findViewById(R.id.classement_button)).isChecked());
		assertEquals(View.VISIBLE, a.findViewById(R.id.headerListViewclassemenrt).getVisibility());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		MainActivity a = start(null);
		// The first back press only asks; the negative button closes the dialog and the activity
		// keeps running.
		a.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.exit_question), text(ask, R.id.alert_message));
		ask.findViewById(R.id.alert_negative_button).performClick();
		assertFalse(ask.isShowing());
		assertFalse(a.isFinishing());

		a.onBackPressed();
		// Confirming finishes the activity and starts the home screen intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();
		assertTrue(a.isFinishing());
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void pushOpensTheArticleOrHome() throws Exception {
		// A news push with a known id opens that article and finishes MainActivity; the article
		// activity is then built from the intent it started.
		MainActivity a = start(push("news", "9"));
		AppTestSupport.waitUntil("the article", a::isFinishing);
		ArticleDetailsActivity article = Robolectric
				.buildActivity(ArticleDetailsActivity.class, next(a, ArticleDetailsActivity.class)).setup().get();
		assertEquals("Valfleury prolonge Léa Fontaine", text(article, R.id.article_details_title));
		assertEquals("12 Mars 2026", text(article, R.id.article_details_date));

		// A live push carries no id and just shows home.
		MainActivity live = start(push("live", null)); // home
		waitText(live, R.id.article_title, "Hautemer s'impose à Castelnoir");
	}

	@Test
	public void startRules_welcomeOnlyOnce_unknownPushIdOpensNothing() throws Exception {
		start(null);
		MainActivity again = start(null);
		// The second start adds no app dialog, so the count over both starts stays at 1.
		assertEquals(1, appDialogs().size());
		waitText(again, R.id.article_title, "Hautemer s'impose à Castelnoir");

		// Id 99 matches no article: the progress dialog is the latest dialog right after the
		// start, and once it closes nothing has been started and the activity stays open.
		MainActivity a = start(push("news", "99"));
		final Dialog progress = ShadowDialog.getLatestDialog();
		AppTestSupport.waitUntil("the news task", () -> !progress.isShowing());
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** The live list: each league gives its own rows, a fourth too; a recycled row shows its own sets. */
	@Test
	public void liveListRules_rowsPerLeague_recycledRowShowsItsOwnSets() throws Exception {
		MainActivity a = start(null);
		ArrayList<LeagueItem> leagues = new ArrayList<>();
		leagues.add(league("LAM"));
		leagues.add(league("LAF", match("25-20", "0-0", "0-0", "0-0", "0-0")));
		leagues.add(league("LBM", match("0-0", "0-0", "0-0", "0-0", "0-0")));
		leagues.add(league("CUP", match(), match()));
		LnvLiveResultsAdapter adapter = new LnvLiveResultsAdapter(a, leagues);
		// The expected count is one header per league plus each league's matches: LAM's null list
		// adds none, LAF and LBM add 1 each and CUP adds 2, so 8 rows.
		assertEquals(4 + 0 + 1 + 1 + 2, adapter.getCount());

		ListView list = new ListView(a);
		// Rows run LAM header 0, LAF header 1, LAF match 2, LBM header 3, LBM match 4; only the
		// 25-20 set is listed, so 0-0 sets are left out.
		View row = adapter.getView(2, null, list); // LAF's match
		assertEquals("25-20/", text(row, R.id.all_set_results));
		// The LAF row is passed back as the convert view; the adapter reuses it and must clear the
		// earlier set text, because LBM has only 0-0 sets.
		assertSame(row, adapter.getView(4, row, list)); // LBM's match, no set played
		assertEquals("", text(row, R.id.all_set_results));
	}

	// ---- helpers

	/** A league of live matches; with none given, a league without a match list. */
	private static LeagueItem league(String id, MatchItem... matches) {
		LeagueItem league = new LeagueItem();
		league.setLeagueId(id);
		// Passing no match gives a null list, not an empty one, so the adapter's no-list case is
		// covered.
		league.setMatchs(matches.length == 0 ? null : List.of(matches));
		return league;
	}

	/** A match with the given set scores, home first, e.g. "25-20". */
	private static MatchItem match(String... scores) {
		MatchItem match = new MatchItem();
		match.setTeamItem(new HomeTeamItem());
		match.setGuestItem(new GuestTeamItem());
		ArrayList<SetItem> sets = new ArrayList<>();
		for (String score : scores) {
			SetItem set = new SetItem();
			// Each score splits at "-" into home then guest, so a score without "-" throws;
			// match() with no scores gives an empty set list.
			set.setHomeScore(score.split("-")[0]);
			set.setGuestScore(score.split("-")[1]);
			sets.add(set);
		}
		match.setSets(sets);
		return match;
	}

	private static Intent push(String type, String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		i.putExtra("fromPush", true).putExtra("pushType", type);
		// pushId is only added when an id is given, so the live push has none.
		return id == null ? i : i.putExtra("pushId", id);
	}

	/** The app's own dialogs shown so far. */
	private static List<Dialog> appDialogs() {
		List<Dialog> list = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only the app's own AlertDialog class counts, so progress dialogs and other dialogs
			// are left out.
			if (d instanceof fr.welriren.dialog.AlertDialog) {
				list.add(d);
			}
		}
		return list;
	}

	private static void refresh(MainActivity a) {
		a.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_menu));
	}

	private static void clearAndRefresh(MainActivity a, String title) throws Exception {
		((TextView) a.findViewById(R.id.article_title)).setText("");
		refresh(a);
		// Blanking the title first makes this wait depend on the refresh alone.
		waitText(a, R.id.article_title, title);
	}

	private static void assertVideoDialog(MainActivity a) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.video_non_disponible), text(d, R.id.alert_message));
		// The positive button must close the dialog before the next step opens another one.
		d.findViewById(R.id.alert_positive_button).performClick();
		assertFalse(d.isShowing());
	}
}
