/*
 * Walks the favourite-team flow through real activities: home opens the chooser, which offers a
 * by-league list or a name field; a choice shows a popup whose button starts a new home screen,
 * whose panel then offers ranking and calendar shortcuts and a delete button. Each step reads the
 * intent the previous activity started and builds the next activity from it through opened(). The
 * choice is checked in the stored preferences and in SubscribeOnPushService's static fields, which
 * the tests read directly. The helpers at the end check the popup and the home panel.
 */
package fr.welriren;

import static fr.welriren.AppTestSupport.next;
import static fr.welriren.AppTestSupport.row;
import static fr.welriren.AppTestSupport.text;
import static fr.welriren.AppTestSupport.waitText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import fr.welriren.push.SubscribeOnPushService;
import fr.welriren.utils.SharedPreferencesUtils;
import fr.welriren.views.HeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Choosing, showing and deleting the favourite team, and its shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTeamTest {

	/**
	 * Every test needs the feed server; AppTestSupport starts it on the first call and reuses the
	 * same instance afterwards.
	 */
	@Before
	public void server() throws Exception {
		AppTestSupport.server();
	}

	/** Also the ranking shortcut's team_id: it must reach TeamDetailsActivity as a String. */
	@Test
	public void chooseByLeague_homePanel_rankingShortcut() throws Exception {
		// A null intent starts home as the launcher does.
		MainActivity home = build(MainActivity.class, null);
		home.findViewById(R.id.choose_favourite_team).performClick();
		SelectFavouriteTeamActivity select = opened(home, SelectFavouriteTeamActivity.class);
		select.findViewById(R.id.logo_laf).performClick();
		ChooseFavouriteTeamByLeagueActivity byLeague = opened(select, ChooseFavouriteTeamByLeagueActivity.class);
		ListView teams = byLeague.findViewById(R.id.team_list);
		AppTestSupport.waitUntil("the LAF teams", () -> teams.getAdapter() != null);
		// LAF lists three teams, and row 2, the last, is Valfleury VF, the one chosen below.
		assertEquals(3, teams.getAdapter().getCount());
		assertEquals("Lormeau Volley", text(row(teams, 0), R.id.team_name));
		assertEquals("Valfleury VF", text(row(teams, 2), R.id.team_name));
		teams.performItemClick(row(teams, 2), 2, teams.getAdapter().getItemId(2));

		// Choosing a team must show the confirmation popup; closePopup presses its button and
		// returns the home screen it starts.
		MainActivity back = closePopup(byLeague);
		assertPanel(back, "Valfleury VF", "Ligue A féminine");
		// The push service holds the chosen team's id as a String, 201 for Valfleury VF.
		assertEquals("201", SubscribeOnPushService.teamId);
		// The last match loads in the background, so its score is polled; the date, filled with
		// it, is then read once.
		waitText(back, R.id.score, "3 - 0"); // last match: LAF-04, Lormeau 3-0 Valfleury
		assertEquals("18 Janvier 2026", text(back, R.id.last_match_date));
		waitText(back, R.id.fav_current_team, "Lormeau Volley");
		waitText(back, R.id.fav_guest_team, "Valfleury VF");

		// The ranking shortcut must pass team_id as a String extra, or the team screen would not
		// find the team.
		back.findViewById(R.id.image_classement).performClick();
		TeamDetailsActivity team = opened(back, TeamDetailsActivity.class);
		waitText(team, R.id.team_chosed_title, "Valfleury VF");
		// The shortcut opens the team screen on the ranking tab, with the ranking list shown and
		// the results list gone.
		assertTrue(((ToggleButton) team.findViewById(R.id.classement_button)).isChecked());
		assertEquals(View.VISIBLE, team.findViewById(R.id.headerListViewclassemenrt).getVisibility());
		assertEquals(View.GONE, team.findViewById(R.id.headerListView).getVisibility());
		ListView ranking = ((HeaderListView) team.findViewById(R.id.headerListViewclassemenrt)).getListView();
		AppTestSupport.waitUntil("the LAF ranking", () -> ranking.getAdapter() != null);
		// Four rows are the header at position 0 plus the three LAF teams, so Valfleury VF at row
		// 2 is second with 5 points.
		assertEquals(4, ranking.getAdapter().getCount());
		assertEquals("Lormeau Volley", text(row(ranking, 1), R.id.classement_team_name));
		assertEquals("Valfleury VF", text(row(ranking, 2), R.id.classement_team_name));
		assertEquals("5", text(row(ranking, 2), R.id.number_points_collected));
	}

	@Test
	public void chooseByName_calendarShortcut_thenDelete() throws Exception {
		MainActivity home = build(MainActivity.class, null);
		home.findViewById(R.id.choose_favourite_team).performClick();
		SelectFavouriteTeamActivity select = opened(home, SelectFavouriteTeamActivity.class);
		AutoCompleteTextView name = select.findViewById(R.id.autocomplete_team_name);
		AppTestSupport.waitUntil("the team names", () -> name.getAdapter() != null);
		name.requestFocus();
		// Committing text through the field's input connection types "Rive" as a keyboard would,
		// and the adapter then filters the names down to one suggestion.
		name.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Rive", 1); // typed
		AppTestSupport.waitUntil("the suggestion", () -> name.getAdapter().getCount() == 1);
		// Robolectric reports the window as not visible, so the list does not drop down by itself.
		name.showDropDown();
		// The drop-down's rows are reached through the latest popup window the shadow recorded.
		ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		assertEquals("Rivebelle VB", ((TextView) row(suggestions, 0)).getText().toString());
		// Clicking the suggestion chooses Rivebelle VB and leads to the same popup as the
		// by-league path.
		suggestions.performItemClick(row(suggestions, 0), 0, 0);

		MainActivity back = closePopup(select);
		assertPanel(back, "Rivebelle VB", "Ligue A masculine");
		back.findViewById(R.id.image_calender).performClick();
		TeamDetailsActivity team = opened(back, TeamDetailsActivity.class);
		// The calendar shortcut opens the same team screen, but on the results tab.
		assertTrue(((ToggleButton) team.findViewById(R.id.calender_result_button)).isChecked());
		ListView results = ((HeaderListView) team.findViewById(R.id.headerListView)).getListView();
		AppTestSupport.waitUntil("the club's results", () -> results.getAdapter() != null);
		// Row 1 is the club's first match, after the header row at position 0.
		assertEquals("Rivebelle VB", text(row(results, 1), R.id.home_team_name));
		assertEquals("Montclair Volley", text(row(results, 1), R.id.guest_team_name));

		// Deleting hides the chosen panel, shows the chooser again, clears the stored team_id and
		// turns the push subscription flag off.
		back.findViewById(R.id.delete_favourite_team).performClick();
		assertEquals(View.GONE, back.findViewById(R.id.favourite_team_layout_chosed).getVisibility());
		assertEquals(View.VISIBLE, back.findViewById(R.id.favourite_team_layout).getVisibility());
		assertNull(SharedPreferencesUtils.readPreferences(back, "team_id", null));
		assertFalse(SubscribeOnPushService.subscribeInTeam);
		// A newly built home screen still hides the panel, so the deletion outlives the activity
		// that made it.
		MainActivity again = build(MainActivity.class, null);
		assertEquals(View.GONE, again.findViewById(R.id.favourite_team_layout_chosed).getVisibility());
	}

	@Test
	public void noFavouriteChosen_homeShowsTheChooserOnly() throws Exception {
		MainActivity home = build(MainActivity.class, null);
		// Waiting for the carousel title lets the home data load first, so the empty score and
		// team fields below show no favourite rather than data still loading.
		waitText(home, R.id.article_title, "Hautemer s'impose à Castelnoir");
		assertEquals(View.VISIBLE, home.findViewById(R.id.favourite_team_layout).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.favourite_team_layout_chosed).getVisibility());
		assertEquals("", text(home, R.id.score));
		assertEquals("", text(home, R.id.fav_current_team));
	}

	// ---- helpers

	private static <T extends Activity> T build(Class<T> cls, Intent intent) {
		// setup() runs create, start, post-create, resume and visible, so the activity comes back
		// laid out and resumed.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The "team chosen" popup: its button goes back to a new home screen. */
	private static MainActivity closePopup(Activity chooser) {
		// The message must be the app's team-chosen string, which tells this popup apart from any
		// other dialog.
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(chooser.getString(R.string.popup_fav_team_chosed_content),
				shadowOf(popup).getMessage().toString());
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the button posted, so the chooser is finishing and home
		// has been started before they are checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(chooser.isFinishing());
		return opened(chooser, MainActivity.class);
	}

	/**
	 * The chosen panel must have replaced the chooser and must show the team and its league.
	 */
	private static void assertPanel(MainActivity home, String team, String league) {
		assertEquals(View.VISIBLE, home.findViewById(R.id.favourite_team_layout_chosed).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.favourite_team_layout).getVisibility());
		assertEquals(team, text(home, R.id.fav_team_title));
		assertEquals(league, text(home, R.id.fav_team_league_type));
	}

	/** Builds the activity that {@code from} started, checking it is of that class. */
	private static <T extends Activity> T opened(Activity from, Class<T> cls) {
		// next() asserts the started intent's class, so a wrong screen fails here before anything
		// is built.
		return build(cls, next(from, cls));
	}
}
