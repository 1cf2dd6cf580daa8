/*
 * Drives the league screens, the news grid and the article screen through the drawer, with the
 * feed server started before each test. A league screen has a carousel on top and toggle buttons
 * that show one of three HeaderListViews, for ranking, calendar and results, and clubs, and hide
 * the other two; assertShownTab checks all of them at once. Lists and grids are filled by
 * background AsyncTasks, so the helpers poll until an adapter is set, and waitForTasks drains
 * AsyncTask's pool before the empty cases are checked. A tap that opens another screen is checked
 * only through the intent it starts.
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

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import fr.welriren.adapter.TeamHeaderListAdapter;
import fr.welriren.items.LeagueItem;
import fr.welriren.items.TeamItem;
import fr.welriren.views.HeaderListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** League screens, news, article screen. */
@RunWith(RobolectricTestRunner.class)
public class LeagueAndNewsTest {

	@Before
	public void server() throws Exception {
		AppTestSupport.server();
	}

	@Test
	public void leagueScreensShowCarouselAndTabs() throws Exception {
		MainActivity a = start(null);
		// Group 1 is LAM and its child 2 the ranking entry, so the screen opens on the ranking tab
		// with that title.
		drawer(a, 1, 2); // LAM, CLASSEMENT
		assertEquals("CLASSEMENT", a.getActionBar().getTitle());
		waitText(a, R.id.article_title, "Choc Rivebelle - Saint-Aubray samedi");
		// The LAM carousel holds three articles.
		assertEquals(3, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
		ListView ranking = list(a, R.id.headerListViewclassemenrt, true);
		// Row 0 is the header; row 1 is the leader, its rank shown as "1. " with a trailing space.
		assertEquals("1. ", text(row(ranking, 1), R.id.indice_row));
		assertEquals("Saint-Aubray VB", text(row(ranking, 1), R.id.classement_team_name));
		assertEquals("Montclair Volley", text(row(ranking, 3), R.id.classement_team_name));
		assertEquals(View.GONE, a.findViewById(R.id.headerListView).getVisibility());

		a.findViewById(R.id.calender_result_button).performClick();
		assertShownTab(a, R.id.headerListView, R.id.calender_result_button);
		ListView results = list(a, R.id.headerListView, true);
		// Twelve rows come from six rounds, each adding a Journée header row and one match row, so
		// row 0 is round 1's header and row 1 its match.
		assertEquals(12, results.getAdapter().getCount()); // six rounds of one match
		assertEquals("Journée 1", text(row(results, 0), R.id.journee_title));
		assertEquals("3 - 0", text(row(results, 1), R.id.result_text_view));
		click(results, 1);
		// Clicking a match row passes the match's id, LAM-01 for the first, to
		// MatchDetailsActivity.
		assertEquals("LAM-01", next(a, MatchDetailsActivity.class).getStringExtra("match_id"));

		a.findViewById(R.id.clubs_button).performClick();
		assertShownTab(a, R.id.headerListViewClub, R.id.clubs_button);
		ListView teams = list(a, R.id.headerListViewClub, true);
		assertEquals("Rivebelle VB", text(row(teams, 1), R.id.team_name));
		click(teams, 1);
		Intent team = next(a, TeamDetailsActivity.class);
		// The team screen gets both the team id and the league code as String extras, 101 and LAM
		// for Rivebelle VB.
		assertEquals("101", team.getStringExtra("team_id"));
		assertEquals("LAM", team.getStringExtra("league_type"));

		// Child 4 of LBM opens straight on the clubs tab, so the tab shown follows the drawer
		// entry, not the last tab clicked.
		drawer(a, 3, 4); // LBM, EQUIPES
		assertEquals("EQUIPES", a.getActionBar().getTitle());
		assertShownTab(a, R.id.headerListViewClub, R.id.clubs_button);
		assertEquals("Castelnoir Volley", text(row(list(a, R.id.headerListViewClub, true), 1), R.id.team_name));
	}

	@Test
	public void allNewsAndLeagueNews() throws Exception {
		MainActivity a = start(null);
		drawer(a, 4, -1);
		assertEquals("ACTUALITÉS", a.getActionBar().getTitle());
		waitText(a, R.id.article_title, "Hautemer s'impose à Castelnoir");
		assertEquals(3, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
		GridView grid = grid(a);
		// The all-news grid holds seven articles; row 0 is the play-offs calendar dated 7 Mars
		// 2026.
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals("Le calendrier des play-offs dévoilé", text(row(grid, 0), R.id.article_name));
		assertEquals("7 Mars 2026", text(row(grid, 0), R.id.date_article_item));
		click(grid, 1);
		// The article screen receives the article's title as an extra; row 1 gives the second
		// article.
		assertEquals("Pont-Saulnier fait tomber Lormeau", next(a, ArticleDetailsActivity.class).getStringExtra("title"));

		drawer(a, 2, 1); // LAF, ACTUALITÉS
		waitText(a, R.id.article_title, "Valfleury prolonge Léa Fontaine");
		// The LAF news carousel holds two articles and its grid one, fewer than the all-news
		// screen.
		assertEquals(2, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
		grid = grid(a);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Lormeau corrige Valfleury", text(row(grid, 0), R.id.article_name));
		// more_details opens the article the carousel currently shows, here its first page.
		a.findViewById(R.id.more_details).performClick();
		assertEquals("Valfleury prolonge Léa Fontaine", next(a, ArticleDetailsActivity.class).getStringExtra("title"));
	}

	@Test
	public void articleScreenShowsTheArticle() throws Exception {
		MainActivity a = start(null);
		drawer(a, 4, -1);
		click(grid(a), 0);
		ArticleDetailsActivity article = Robolectric
				.buildActivity(ArticleDetailsActivity.class, next(a, ArticleDetailsActivity.class)).setup().get();
		assertEquals("Le calendrier des play-offs dévoilé", text(article, R.id.article_details_title));
		assertEquals("7 Mars 2026", text(article, R.id.article_details_date));
		// Only the start of the description is checked, so the rest of the article text can change
		// without breaking the test.
		assertTrue(text(article, R.id.article_details_description).startsWith("La ligue a publié le calendrier"));
		ImageView picture = article.findViewById(R.id.article_details_image);
		// The picture loads in the background, so the test waits for a drawable rather than
		// checking it at once.
		AppTestSupport.waitUntil("the picture", () -> picture.getDrawable() != null);
	}

	@Test
	public void articleWithoutPictureOrText_showsTitleOnly() {
		// An empty image extra and no description extra must still build the screen.
		Intent intent = new Intent().putExtra("title", "Brève").putExtra("image", "");
		ArticleDetailsActivity article = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
		assertEquals("Brève", text(article, R.id.article_details_title));
		// With an empty image the view gets no drawable, and the missing description leaves an
		// empty text.
		assertNull(((ImageView) article.findViewById(R.id.article_details_image)).getDrawable());
		assertEquals("", text(article, R.id.article_details_description));
	}

	@Test
	public void carouselsFollowTheSwipe_newsAndLeague() throws Exception {
		MainActivity a = start(null);
		drawer(a, 4, -1);
		// After the swipe to page 2, the date and the more_details target must follow the page
		// shown, not the first one.
		swipeTo(a, 2, "Choc Rivebelle - Saint-Aubray samedi");
		assertEquals("10 Mars 2026", text(a, R.id.article_date));
		a.findViewById(R.id.more_details).performClick();
		assertEquals("Choc Rivebelle - Saint-Aubray samedi", next(a, ArticleDetailsActivity.class).getStringExtra("title"));

		// Child 0 of LBM is its home screen, whose carousel opens on a different first article
		// than the news screen.
		drawer(a, 3, 0); // LBM home: 3, 7, 10
		waitText(a, R.id.article_title, "Hautemer s'impose à Castelnoir");
		swipeTo(a, 1, "Hautemer fait chuter Bréval");
		a.findViewById(R.id.more_details).performClick();
		assertEquals("Hautemer fait chuter Bréval", next(a, ArticleDetailsActivity.class).getStringExtra("title"));
	}

	@Test
	public void leagueTheServerDoesNotKnow_leavesScreensEmptyAndUnblocked() throws Exception {
		MainActivity a = start(null);
		// A league code the server does not know is shown by replacing the frame's fragment
		// directly.
		a.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new LeagueFragment("XYZ", 1)).commit();
		waitForTasks();
		// Once the tasks end, the title stays empty and the results list has no adapter, while
		// waitForTasks has checked that no spinner was left showing.
		assertEquals("", text(a, R.id.article_title));
		assertNull(list(a, R.id.headerListView, false).getAdapter());
		// Switching tabs starts the ranking and clubs loads, which must also end quietly with no
		// adapter set.
		a.findViewById(R.id.classement_button).performClick();
		a.findViewById(R.id.clubs_button).performClick();
		waitForTasks();
		assertNull(list(a, R.id.headerListViewclassemenrt, false).getAdapter());
		assertNull(list(a, R.id.headerListViewClub, false).getAdapter());

		// The league news screen gets the same unknown code and must likewise leave its title
		// empty and its grid without an adapter.
		a.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new LeagueNewsFragment("XYZ")).commit();
		waitForTasks();
		assertEquals("", text(a, R.id.article_title));
		assertNull(((GridView) a.findViewById(R.id.gridView_actualite)).getAdapter());
	}

	/** Before the season, with no news and no round: home, a league and the news show empty lists. */
	@Test
	public void beforeTheSeason_screensShowEmptyLists() throws Exception {
		// The server is shared by every test through AppTestSupport, so the finally block switches
		// it back whether or not the checks pass.
		AppTestSupport.server().setSeasonStarted(false);
		try {
			MainActivity a = start(null);
			waitForTasks();
			// Here the adapters are set but empty, unlike the unknown league, where no adapter is
			// set at all.
			assertEquals(0, list(a, R.id.headerListViewResult, true).getAdapter().getCount());
			assertEquals(0, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());

			// Child 3 of LAM opens its calendar and results, whose list and carousel must also be
			// empty.
			drawer(a, 1, 3); // LAM, CALENDRIER/RESULTATS
			waitForTasks();
			assertEquals(0, list(a, R.id.headerListView, true).getAdapter().getCount());
			assertEquals(0, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());

			drawer(a, 1, 1); // LAM, ACTUALITÉS
			assertEquals(0, grid(a).getAdapter().getCount());
			drawer(a, 4, -1);
			assertEquals(0, grid(a).getAdapter().getCount());
		} finally {
			AppTestSupport.server().setSeasonStarted(true);
		}
	}

	/** The system recreates a shown league or league news screen, as on a rotation. */
	@Test
	public void leagueAndNewsScreensSurviveRecreation() throws Exception {
		AppTestSupport.server();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// recreate() destroys and rebuilds the activity as on a rotation; each step then works on
		// the new instance from c.get().
		drawer(c.get(), 1, 3); // LAM, CALENDRIER/RESULTATS
		c.recreate();
		drawer(c.get(), 2, 1); // LAF, ACTUALITÉS
		c.recreate();
		// After the last recreation the news screen still loads and shows its carousel title.
		waitText(c.get(), R.id.article_title, "Hautemer s'impose à Castelnoir");
	}

	/** A league list without a team still gets the teams tab's header. */
	@Test
	public void teamsHeaderWithoutTeams() throws Exception {
		MainActivity a = start(null);
		LeagueItem league = new LeagueItem();
		league.setTeams(new ArrayList<TeamItem>());
		// A league whose team list is empty still yields one row, the header.
		TeamHeaderListAdapter adapter = new TeamHeaderListAdapter(a, new ArrayList<LeagueItem>(List.of(league)));
		assertEquals(1, adapter.getCount());
		ImageView header = adapter.getView(0, null, new ListView(a)).findViewById(R.id.header_image_view);
		// The header row's image is set even with no team beneath it.
		assertNotNull(header.getDrawable());
	}

	// ---- helpers

	/** Swipes the carousel to a page: the pager settles frame by frame, then the title follows. */
	private static void swipeTo(MainActivity a, int page, String title) throws Exception {
		ViewPager pager = a.findViewById(R.id.view_pager);
		AppTestSupport.waitUntil("the carousel", () -> pager.getAdapter() != null);
		// setCurrentItem with smooth scrolling moves the pager in steps; computeScroll advances
		// its scroller on each poll until the page settles and the title follows.
		pager.setCurrentItem(page, true);
		AppTestSupport.waitUntil(title, () -> {
			pager.computeScroll();
			return title.equals(text(a, R.id.article_title));
		});
	}

	private static void assertShownTab(MainActivity a, int listId, int buttonId) {
		// Exactly the given list is visible and the other two are gone.
		for (int id : new int[] { R.id.headerListViewclassemenrt, R.id.headerListView, R.id.headerListViewClub }) {
			assertEquals(id == listId ? View.VISIBLE : View.GONE, a.findViewById(id).getVisibility());
		}
		// The videos button is included, so it must be unchecked whichever of the three tabs is
		// shown.
		for (int id : new int[] { R.id.classement_button, R.id.calender_result_button, R.id.clubs_button, R.id.videos_button }) {
			assertEquals(id == buttonId, ((ToggleButton) a.findViewById(id)).isChecked());
		}
	}

	/** Waits until the background tasks are done and their posts have run; no spinner stays. */
	private static void waitForTasks() throws Exception {
		// AsyncTask's shared pool is a ThreadPoolExecutor, so no active thread and an empty queue
		// mean every task has finished.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		AppTestSupport.waitUntil("the tasks", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		// A condition that is always true still idles the main looper once, running what the
		// finished tasks posted back.
		AppTestSupport.waitUntil("their posts", () -> true);
		// A ProgressDialog still showing means a task ended without dismissing its spinner.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("a spinner left showing", d instanceof ProgressDialog && d.isShowing());
		}
	}

	private static ListView list(MainActivity a, int id, boolean loaded) throws Exception {
		ListView list = ((HeaderListView) a.findViewById(id)).getListView();
		// With loaded false the list comes back at once, for the checks that its adapter stays
		// null.
		AppTestSupport.waitUntil("a list", () -> !loaded || list.getAdapter() != null);
		return list;
	}

	private static GridView grid(MainActivity a) throws Exception {
		GridView grid = a.findViewById(R.id.gridView_actualite);
		// The grid's adapter is set only when the news arrive, so callers receive a filled grid.
		AppTestSupport.waitUntil("the news grid", () -> grid.getAdapter() != null);
		return grid;
	}
}
