/*
 * Robolectric tests of ticket sales. From the drawer's BILLETERIE entry, an auto-complete field
 * offers the names of teams that have a ticket link. Picking a name starts
 * BilletterieWebViewActivity for that team. A league logo instead starts
 * ChooseTeamWithBilleterieLinkActivity, which lists that league's teams with a link, and a click
 * on a row starts the same page. assertPage builds each started page and checks its title and the
 * URL its WebView loaded. rowNames and items read what the adapters hold without any layout pass.
 */
package fr.welriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Ticketing, from the drawer's BILLETERIE entry. */
@RunWith(RobolectricTestRunner.class)
public class TicketingTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
	}

	@Test
	public void teamByNameOrByLeagueOpensItsTicketingPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.list_slidermenu);
		// Position and id 5 stand for the BILLETERIE group while the drawer's groups are
		// collapsed.
		drawer.performItemClick(null, 5, 5); // BILLETERIE
		// Both the field and its adapter are awaited, because the names arrive from a background
		// task after the fragment's layout appears.
		AppTestSupport.waitUntil("the team names", () -> main.findViewById(R.id.autocomplete_team_name) != null
				&& ((AutoCompleteTextView) main.findViewById(R.id.autocomplete_team_name)).getAdapter() != null);
		assertEquals("BILLETERIE", main.getActionBar().getTitle());
		AutoCompleteTextView name = (AutoCompleteTextView) main.findViewById(R.id.autocomplete_team_name);
		assertEquals("[Rivebelle VB, Montclair Volley, Saint-Aubray VB, Valfleury VF, Lormeau Volley, Castelnoir Volley, Bréval VB]",
				items(name.getAdapter()).toString()); // Pont-Saulnier VB and Hautemer Volley have no ticket link

		name.requestFocus();
		// "Lor" matches only "Lormeau Volley" among the offered names.
		name.setText("Lor");
		// android.widget.Filter filters on a worker thread, so the adapter's count changes some
		// time after setText returns.
		AppTestSupport.waitUntil("the filtered names", () -> name.getAdapter().getCount() == 1);
		name.showDropDown(); // Robolectric gives the window no focus, so typing alone opens no drop-down
		ListPopupWindow dropDown = ShadowListPopupWindow.getLatestListPopupWindow();
		// The drop-down's list gets its single row only after a layout pass, so the row count is
		// awaited before the click.
		AppTestSupport.waitUntil("the drop-down", () -> dropDown.getListView().getChildCount() == 1);
		// Clicking row 0 puts the name in the field and makes the app start the ticket page for
		// Lormeau Volley.
		dropDown.performItemClick(0);
		assertEquals("Lormeau Volley", name.getText().toString());
		// The expected title joins BILLETERIE with the team's league, LAF.
		assertPage(shadowOf(main).getNextStartedActivity(), "http://billetterie.example/lormeau", "BILLETERIE LAF");

		main.findViewById(R.id.logo_lbm).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The chooser's intent uses the key "League_type", with a capital L. The ticket page's
		// intent uses "league".
		assertEquals("LBM", intent.getStringExtra("League_type"));
		ChooseTeamWithBilleterieLinkActivity choose = Robolectric.buildActivity(ChooseTeamWithBilleterieLinkActivity.class, intent).setup().get();
		ListView teams = teamList(choose);
		assertEquals("[Bréval VB, Castelnoir Volley]", rowNames(teams).toString()); // sorted, Hautemer Volley left out
		// The row view comes from the adapter and is passed as the clicked view. Position 1 is the
		// second name in sorted order, Castelnoir Volley.
		teams.performItemClick(teams.getAdapter().getView(1, null, teams), 1, 1);
		assertPage(shadowOf(choose).getNextStartedActivity(), "http://billetterie.example/castelnoir", "BILLETERIE LBM");
	}

	/** A league the server doesn't know lists no team. */
	@Test
	public void unknownLeagueListsNoTeam() throws Exception {
		// The XYZ screen is built first, so its task is queued ahead of the LAF task on the serial
		// executor. The LAF list appearing then shows that the XYZ task has ended.
		ChooseTeamWithBilleterieLinkActivity unknown = choose("XYZ");
		// tasks run one after another: once the LAF list is shown, the unknown league's task is over
		assertEquals("[Lormeau Volley, Valfleury VF]", rowNames(teamList(choose("LAF"))).toString());
		assertNull(((ListView) unknown.findViewById(R.id.team_list)).getAdapter());
	}

	private static ChooseTeamWithBilleterieLinkActivity choose(String league) {
		Intent intent = new Intent().putExtra("League_type", league);
		return Robolectric.buildActivity(ChooseTeamWithBilleterieLinkActivity.class, intent).setup().get();
	}

	/** Builds the ticketing page the app started and checks what it shows. */
	private static void assertPage(Intent intent, String link, String title) {
		// The link is checked on the intent first, so a wrong extra is reported before the page is
		// built.
		assertEquals(link, intent.getStringExtra("link"));
		BilletterieWebViewActivity page = Robolectric.buildActivity(BilletterieWebViewActivity.class, intent).setup().get();
		assertEquals(title, page.getActionBar().getTitle());
		// getLastLoadedUrl gives the last URL passed to loadUrl. Equality with the link shows the
		// page loads the link unchanged.
		assertEquals(link, shadowOf((WebView) page.findViewById(R.id.billetterie_webview)).getLastLoadedUrl());
	}

	private static ListView teamList(Activity activity) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.team_list);
		// The list view is in the layout from the start, but its task binds the adapter later.
		AppTestSupport.waitUntil("the team list", () -> list.getAdapter() != null);
		return list;
	}

	private static List<String> rowNames(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row for each position, so names
			// are read without the list ever being laid out.
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.team_name)).getText().toString());
		}
		return names;
	}

	private static List<Object> items(ListAdapter adapter) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(adapter.getItem(i));
		return items;
	}
}
