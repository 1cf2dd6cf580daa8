/*
 * Opens MatchDetailsActivity, either by walking MainActivity's drawer to a league's results and
 * clicking a live match, or directly with a match_id extra, and checks the live, composition and
 * statistics tabs, the refresh, the league colours and the empty tabs of an unknown match. Each
 * tab fills through a background task, so the tests wait on a shown text, on an adapter change or
 * on the latest progress dialog closing before they assert. Multi-view checks go through row,
 * which joins the texts with spaces.
 */
package fr.welriren;

import static fr.welriren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import fr.welriren.views.HeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The match screen, opened from a league's results. */
@RunWith(RobolectricTestRunner.class)
public class MatchScreenTest {

	@Before
	public void setUp() throws Exception {
		// Only sets up the test server; the returned value is not needed here.
		AppTestSupport.server();
	}

	@Test
	public void resultRowOpensMatchScreenWithLiveCompositionStatisticsAndRefresh() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.list_slidermenu);
		// With nothing expanded, flat position 1 is group 1, so the click expands LAM.
		drawer.performItemClick(null, 1, 1); // LAM
		// Once the group is expanded, its child's packed position must be mapped to a flat
		// position before the child can be clicked.
		int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 3)); // CALENDRIER/RESULTATS
		drawer.performItemClick(null, flat, drawer.getExpandableListAdapter().getChildId(1, 3));
		// The results fragment loads in the background, so the test waits for both the list view
		// and its adapter.
		AppTestSupport.waitUntil("the results", () -> main.findViewById(R.id.headerListView) != null
				&& ((HeaderListView) main.findViewById(R.id.headerListView)).getListView().getAdapter() != null);
		ListView results = ((HeaderListView) main.findViewById(R.id.headerListView)).getListView();
		// The row is built through the adapter, so it does not have to be laid out; the click then
		// passes the same position and id through the list's listener.
		View live = results.getAdapter().getView(11, null, results); // Journée 6: LAM-06, live
		assertEquals("Rivebelle VB 1 - 1", text(live, R.id.home_team_name) + " " + text(live, R.id.result_text_view));
		results.performItemClick(live, 11, 11);

		Intent intent = shadowOf(main).getNextStartedActivity();
		MatchDetailsActivity match = Robolectric.buildActivity(MatchDetailsActivity.class, intent).setup().get();
		AppTestSupport.waitUntil("the live tab", () -> text(match, R.id.home_team_name).equals("Rivebelle VB"));
		assertEquals("Saint-Aubray VB", text(match, R.id.guest_team_name));
		assertEquals("1 - 1", text(match, R.id.result_text_view));
		// row joins the texts with single spaces, so the team name and its set scores are read in
		// one line.
		assertEquals("Rivebelle VB 25 18 12 1", row(match, R.id.home_team_name_table, R.id.set1, R.id.set2, R.id.set3, R.id.score_in_table));
		assertEquals("Saint-Aubray VB 21 25 9 1", row(match, R.id.guest_team_name_table, R.id.set1_guest, R.id.set2_guest, R.id.set3_guest, R.id.score_in_table_guest));
		// Blank texts join to spaces only, hence the trim.
		assertEquals("", row(match, R.id.set4, R.id.set5, R.id.set5_guest).trim()); // sets not played stay blank
		// Each played set adds "home-guest/".
		assertEquals("25-21/18-25/12-9/", text(match, R.id.all_set_results));
		assertTrue(text(match, R.id.match_date).contains("2026"));
		assertTrue(shadowOf((WebView) match.findViewById(R.id.match_details_live_dmvideo)).getLastLoadedUrl().contains("/xlam706"));
		AppTestSupport.waitUntil("the logos", () -> ((ImageView) match.findViewById(R.id.home_team)).getDrawable() != null
				&& ((ImageView) match.findViewById(R.id.guest_team)).getDrawable() != null);
		// The video layer opens a player with the same video id that the web view loaded.
		match.findViewById(R.id.match_details_live_dmlayer).performClick();
		assertEquals("xlam706", shadowOf(match).getNextStartedActivity().getStringExtra("video_id"));

		// The composition button hides the live part and shows the composition layout once its
		// task has filled it.
		match.findViewById(R.id.composition_btn).performClick();
		AppTestSupport.waitUntil("the composition", () -> text(match, R.id.home_player1).equals("Hugo Marchal"));
		assertEquals(View.VISIBLE, match.findViewById(R.id.composition_layout).getVisibility());
		assertEquals(View.GONE, match.findViewById(R.id.match_live_part).getVisibility());
		assertEquals("Julien Perrot", text(match, R.id.home_player6));
		assertEquals("Mathis Guillou Alexis Noël", row(match, R.id.guest_player1, R.id.guest_player6));
		ListView bench = (ListView) match.findViewById(R.id.list_remplacant_home);
		assertEquals(2, bench.getAdapter().getCount());
		// The bench adapter builds its first row directly, without a layout pass.
		View sub = bench.getAdapter().getView(0, null, bench);
		assertEquals("Nathan Roux Libéro", text(sub, R.id.remplacant_name) + " " + text(sub, R.id.remplacent_poste));

		match.findViewById(R.id.stats_button).performClick();
		AppTestSupport.waitUntil("the statistics", () -> text(match, R.id.nb_spectators).equals("Spectateurs : 1029"));
		assertEquals(View.VISIBLE, match.findViewById(R.id.statistiques_layout_parenty).getVisibility());
		assertEquals("1er arbitre : Marc Dubreuil", text(match, R.id.first_referee_name));
		assertEquals("2e arbitre : Jean-Luc Farge", text(match, R.id.second_refereee_name));
		assertEquals("25 21 25'", row(match, R.id.set1_staistics, R.id.set1_guest_staistics, R.id.duree_set1));
		assertEquals("12 9 12'", row(match, R.id.set3_staistics, R.id.set3_guest_staistics, R.id.duree_set3));
		assertEquals("", row(match, R.id.set4_staistics, R.id.set4_guest_staistics, R.id.duree_set4).trim());
		ListView players = (ListView) match.findViewById(R.id.stats_home_team_players_list);
		// The home team list is shown first; the guest button then swaps the same list view to the
		// guest players.
		assertEquals(8, players.getAdapter().getCount());
		View top = players.getAdapter().getView(0, null, players);
		assertEquals("3 - Hugo Marchal 2", text(top, R.id.name_player) + " " + text(top, R.id.player_points));
		match.findViewById(R.id.guest_team_stats).performClick();
		top = players.getAdapter().getView(0, null, players);
		assertEquals("7 - Mathis Guillou", text(top, R.id.name_player));
		assertEquals("Saint-Aubray VB", text(match, R.id.guest_team_stats));

		// The shown adapter is kept so the wait ends only when the refresh sets a new one.
		Object shown = players.getAdapter();
		match.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_menu));
		AppTestSupport.waitUntil("the reloaded statistics", () -> players.getAdapter() != shown);
		assertEquals(View.VISIBLE, match.findViewById(R.id.statistiques_layout_parenty).getVisibility());
		// After the refresh the statistics tab stays visible and lists the home team first again,
		// though the guest team was selected before.
		assertEquals("3 - Hugo Marchal", text(players.getAdapter().getView(0, null, players), R.id.name_player));
	}

	/** The match id's league picks the colours: LAF rose, LBM green. */
	@Test
	public void leagueColoursFollowTheMatchId() throws Exception {
		// The league comes from the match id, so LAF and LBM ids give their own colour pairs.
		MatchDetailsActivity laf = open("LAF-06");
		assertColours(laf, R.color.rose_lnv, R.color.rose_light_lnv);
		MatchDetailsActivity lbm = open("LBM-06");
		assertColours(lbm, R.color.green_lnv, R.color.green_light_lnv);
	}

	/** An unknown match: the server answers an error and every tab stays empty. */
	@Test
	public void unknownMatchLeavesEveryTabEmpty() throws Exception {
		// Each tab runs its own task, so the test waits for the progress dialog after opening and
		// after each tab click.
		MatchDetailsActivity match = open("999");
		waitForTask();
		assertEquals("", row(match, R.id.home_team_name, R.id.result_text_view, R.id.set1, R.id.all_set_results).trim());
		match.findViewById(R.id.composition_btn).performClick();
		waitForTask();
		assertEquals("", text(match, R.id.home_player1));
		assertNull(((ListView) match.findViewById(R.id.list_remplacant_home)).getAdapter());
		match.findViewById(R.id.stats_button).performClick();
		waitForTask();
		assertEquals("", row(match, R.id.nb_spectators, R.id.first_referee_name, R.id.set1_staistics).trim());
		assertNull(((ListView) match.findViewById(R.id.stats_home_team_players_list)).getAdapter());
	}

	private static MatchDetailsActivity open(String matchId) {
		// The intent has no component; buildActivity sets MatchDetailsActivity on it.
		return Robolectric.buildActivity(MatchDetailsActivity.class, new Intent().putExtra("match_id", matchId)).setup().get();
	}

	private static void waitForTask() throws InterruptedException {
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog must exist, so a tab that started no task fails here rather than
		// passing without one.
		assertNotNull(progress);
		AppTestSupport.waitUntil("the task's end", () -> !progress.isShowing());
	}

	private static void assertColours(Activity match, int strong, int light) {
		int[] ids = { R.id.header_live_layout, R.id.header_live_result, R.id.table_result_layout, R.id.stats_table_results_layout };
		// The header views take the strong colour and the tables the light one; each background
		// must be a ColorDrawable for the cast to work.
		int[] colours = { strong, strong, light, light };
		for (int i = 0; i < ids.length; i++)
			assertEquals(match.getResources().getColor(colours[i]),
					((ColorDrawable) match.findViewById(ids[i]).getBackground()).getColor());
	}

	/** The texts of the views, joined by spaces. */
	private static String row(Activity activity, int... ids) {
		String[] texts = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			texts[i] = text(activity, ids[i]);
		// With no ids this returns an empty string.
		return String.join(" ", texts);
	}
}
