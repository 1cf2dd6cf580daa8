/*
 * Robolectric tests of the team screen (TeamDetailsActivity) and of the way the home screen opens
 * it. The first test goes from MainActivity's drawer to a league's team list, then builds
 * TeamDetailsActivity from the intent that MainActivity started, and checks each tab, the ticket
 * link and a refresh. The other tests build the screen directly from an intent holding team_id,
 * league_type and, if wanted, index_team_onglet. Data loads in background tasks, so every check
 * waits through AppTestSupport.waitUntil. The static clubs lists of the three club-details tasks
 * are shared by all tests, and setUp resets them before each one.
 */
package fr.welriren;

import static fr.welriren.AppTestSupport.row;
import static fr.welriren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.ToggleButton;

import fr.welriren.tasks.GetLAFClubsDetailsJsonData;
import fr.welriren.tasks.GetLAMClubsDetailsJsonData;
import fr.welriren.tasks.GetLBMClubsDetailsJsonData;
import fr.welriren.views.HeaderListView;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The team screen, opened from a league's team list. */
@RunWith(RobolectricTestRunner.class)
public class TeamScreenTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
		// tasks that earlier tests left run first on the serial executor: let them end before the lists are cleared
		FutureTask<Object> drained = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(drained);
		// The FutureTask runs only after every task queued ahead of it on the serial executor, so
		// a return from get() means those tasks have ended. The 10-second limit makes get() throw
		// a TimeoutException, which fails setUp instead of hanging it.
		drained.get(10, TimeUnit.SECONDS);
		// Null marks a league's club list as not loaded. The first test's wait at the home screen
		// therefore sees this test's own loads, and clubMissingFromLeagueListsOrUnknown can put in
		// a list of its own.
		GetLAMClubsDetailsJsonData.clubs = null;
		GetLAFClubsDetailsJsonData.clubs = null;
		GetLBMClubsDetailsJsonData.clubs = null;
	}

	@Test
	public void teamRowOpensTeamScreenWithItsFourTabsTicketLinkAndRefresh() throws Exception {
		// setup() takes the activity through create, start, postCreate and resume, and makes it
		// visible, so its views exist and its start-up tasks are launched.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Blocks until all three static club lists are non-null. The team screen opened later
		// reads its club's founding date, hall and details from these lists.
		AppTestSupport.waitUntil("the home's club lists", () -> GetLAMClubsDetailsJsonData.clubs != null
				&& GetLAFClubsDetailsJsonData.clubs != null && GetLBMClubsDetailsJsonData.clubs != null);
		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.list_slidermenu);
		drawer.performItemClick(null, 1, 1); // LAM
		// The flat position counts every group header, plus the children of expanded groups, that
		// lie above child 4 of group 1.
		int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 4)); // EQUIPES
		drawer.performItemClick(null, flat, drawer.getExpandableListAdapter().getChildId(1, 4));
		// list() waits until the HeaderListView is in the layout and its task has bound an
		// adapter.
		ListView teams = list(main, R.id.headerListViewClub);
		assertEquals("Rivebelle VB", text(row(teams, 1), R.id.team_name));
		teams.performItemClick(row(teams, 1), 1, 1);

		Intent intent = shadowOf(main).getNextStartedActivity();
		// The screen is built from the very intent that MainActivity started, so it reads the
		// extras MainActivity put on the team row's intent.
		TeamDetailsActivity team = Robolectric.buildActivity(TeamDetailsActivity.class, intent).setup().get();
		// The title is filled in after the club feed loads, so it is polled rather than read once.
		AppTestSupport.waitUntil("the club title", () -> text(team, R.id.team_chosed_title).equals("Rivebelle VB"));
		assertEquals("date de création : 1962", text(team, R.id.fav_create_date));
		assertEquals("salle : Palais des Sports de Rivebelle", text(team, R.id.salle));

		// results: one section a month, LAM-01 in October first
		ListView results = list(team, R.id.headerListView);
		assertEquals(8, results.getAdapter().getCount());
		assertEquals("Octobre", text(row(results, 0), R.id.journee_date));
		View first = row(results, 1);
		assertEquals("Rivebelle VB 3 - 0 Montclair Volley", text(first, R.id.home_team_name) + " "
				+ text(first, R.id.result_text_view) + " " + text(first, R.id.guest_team_name));

		team.findViewById(R.id.classement_button).performClick();
		ListView ranking = list(team, R.id.headerListViewclassemenrt);
		// The check is on the parent of the results ListView. That parent is the view the tab
		// switch hides; the inner list keeps its own visibility.
		assertEquals(View.GONE, ((View) results.getParent()).getVisibility());
		// The rank text and the name come from two views. indice_row holds the "1. " part and
		// classement_team_name holds the name.
		assertEquals("1. Saint-Aubray VB", text(row(ranking, 1), R.id.indice_row) + text(row(ranking, 1), R.id.classement_team_name));
		assertEquals("Rivebelle VB", text(row(ranking, 2), R.id.classement_team_name));

		team.findViewById(R.id.effectif_button).performClick();
		Gallery gallery = (Gallery) team.findViewById(R.id.gallery_players);
		// The player detail texts are read only after the gallery has bound all 8 players.
		AppTestSupport.waitUntil("the players", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 8);
		// Selecting index 2 makes the screen show the third player. The wait on player_name
		// ensures the birthday, nationality and position checks read that player and not an
		// earlier one.
		gallery.setSelection(2);
		AppTestSupport.waitUntil("the picked player", () -> text(team, R.id.player_name).equals("Théo Brunel"));
		assertEquals("Né le 11 Mars 1996", text(team, R.id.player_birthday));
		assertEquals("Nationalité : Française", text(team, R.id.player_nationality));
		assertEquals("Poste : Réceptionneur-attaquant", text(team, R.id.player_poste));

		team.findViewById(R.id.leclub_button).performClick();
		// The club tab shows the club details layout and hides parent_layout, which the other tabs
		// use.
		assertEquals(View.VISIBLE, team.findViewById(R.id.parent_club_details_layout).getVisibility());
		assertEquals(View.GONE, team.findViewById(R.id.parent_layout).getVisibility());
		assertEquals("Adresse : 12 allée des Tilleuls, 37100 Rivebelle", text(team, R.id.club_adresse));
		assertEquals("Capacité : 3200", text(team, R.id.club_salle_capacite));
		// The run of spaces between the short and shirt colours is part of the expected text, so
		// this check fails if the spacing changes.
		assertEquals("Short : blanc       Maillot : bleu", text(team, R.id.club_short));
		assertTrue(text(team, R.id.club_parcours_value).startsWith("Fondé en 1962"));

		team.findViewById(R.id.text_team_billeterie).performClick();
		Intent ticket = shadowOf(team).getNextStartedActivity();
		assertEquals(BilletterieWebViewActivity.class.getName(), ticket.getComponent().getClassName());
		// The page intent carries the team's ticket link under "link" and the league the team was
		// opened from under "league".
		assertEquals("http://billetterie.example/rivebelle", ticket.getStringExtra("link"));
		assertEquals("LAM", ticket.getStringExtra("league"));

		// The adapters bound now are kept so the reload can be detected. The refreshed data gives
		// the same counts (8, 4 and 8), so only a new adapter object shows that each list was
		// rebuilt.
		Object shownResults = results.getAdapter(), shownRanking = ranking.getAdapter(), shownPlayers = gallery.getAdapter();
		// A RoboMenuItem carrying the refresh id goes straight to onOptionsItemSelected, with no
		// menu to inflate.
		team.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_menu));
		AppTestSupport.waitUntil("the reload", () -> results.getAdapter() != shownResults
				&& ranking.getAdapter() != shownRanking && gallery.getAdapter() != shownPlayers);
		assertEquals(8, results.getAdapter().getCount());
		assertEquals(4, ranking.getAdapter().getCount());
		assertEquals(8, gallery.getAdapter().getCount());
	}

	/** Tab 1 opens the ranking; a team with no ticket link has the link hidden. */
	@Test
	public void rankingTabFirstAndTeamWithoutTicketLink() throws Exception {
		// index_team_onglet 1 asks the screen to open on its second tab, the ranking, instead of
		// the results.
		Intent intent = new Intent().putExtra("team_id", "203").putExtra("league_type", "LAF").putExtra("index_team_onglet", 1);
		TeamDetailsActivity team = Robolectric.buildActivity(TeamDetailsActivity.class, intent).setup().get();
		ListView ranking = list(team, R.id.headerListViewclassemenrt);
		assertEquals("Lormeau Volley", text(row(ranking, 1), R.id.classement_team_name));
		assertTrue(((ToggleButton) team.findViewById(R.id.classement_button)).isChecked());
		assertTrue(!((ToggleButton) team.findViewById(R.id.calender_result_button)).isChecked());
		// Here the HeaderListView itself is GONE, whereas the first test checks the parent of the
		// inner list.
		assertEquals(View.GONE, team.findViewById(R.id.headerListView).getVisibility());
		AppTestSupport.waitUntil("the club title", () -> text(team, R.id.team_chosed_title).equals("Pont-Saulnier VB"));
		// Team 203 has no ticket link, so the link view is hidden.
		assertEquals(View.GONE, team.findViewById(R.id.text_team_billeterie).getVisibility());
		// With the link hidden, the scroll layout keeps no bottom margin for it.
		assertEquals(0, ((ViewGroup.MarginLayoutParams) team.findViewById(R.id.scroll_layout).getLayoutParams()).bottomMargin);
	}

	/** A club missing from the league lists keeps the layout's texts; an unknown club shows nothing. */
	@Test
	public void clubMissingFromLeagueListsOrUnknown() throws Exception {
		// An empty but non-null LAM list counts as "LAM loaded" without club 102. LAF and LBM stay
		// null from setUp.
		GetLAMClubsDetailsJsonData.clubs = new ArrayList<>(); // LAM loaded without the club, LAF and LBM not loaded
		Intent intent = new Intent().putExtra("team_id", "102").putExtra("league_type", "LAM");
		TeamDetailsActivity team = Robolectric.buildActivity(TeamDetailsActivity.class, intent).setup().get();
		// The title still comes through, because it comes from the club's own feed and not from
		// the league lists.
		AppTestSupport.waitUntil("the club title", () -> text(team, R.id.team_chosed_title).equals("Montclair Volley"));
		team.findViewById(R.id.leclub_button).performClick();
		assertEquals(View.VISIBLE, team.findViewById(R.id.parent_club_details_layout).getVisibility());
		assertEquals("", text(team, R.id.fav_create_date));
		// "Adresse" with no value after it is the layout's own text, left unchanged because no
		// club details were found.
		assertEquals("Adresse", text(team, R.id.club_adresse));
		assertEquals("", text(team, R.id.club_parcours_value));

		intent = new Intent().putExtra("team_id", "999").putExtra("league_type", "LAM");
		TeamDetailsActivity unknown = Robolectric.buildActivity(TeamDetailsActivity.class, intent).setup().get();
		// The latest dialog is the progress dialog the screen shows while its results task runs.
		// It is captured right after setup, before that task can end.
		Dialog progress = ShadowDialog.getLatestDialog();
		// The dialog being hidden is the only sign that the results task for unknown team 999 is
		// over.
		AppTestSupport.waitUntil("the results task's end", () -> !progress.isShowing());
		assertEquals("", text(unknown, R.id.team_chosed_title));
		assertNull(((HeaderListView) unknown.findViewById(R.id.headerListView)).getListView().getAdapter());
		unknown.findViewById(R.id.text_team_billeterie).performClick();
		// For an unknown team, a click on the ticket link starts no activity.
		assertNull(shadowOf(unknown).getNextStartedActivity());
	}

	/** The list of a HeaderListView, once its task has bound it. */
	private static ListView list(Activity activity, int id) throws InterruptedException {
		// findViewById can return null until the layout holding the view is added, so the view is
		// checked for null before its list's adapter is read.
		AppTestSupport.waitUntil("list " + id, () -> activity.findViewById(id) != null
				&& ((HeaderListView) activity.findViewById(id)).getListView().getAdapter() != null);
		return ((HeaderListView) activity.findViewById(id)).getListView();
	}
}
