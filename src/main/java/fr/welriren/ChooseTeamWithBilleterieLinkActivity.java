package fr.welriren;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import fr.welriren.tasks.GetListTeamWithBilleterieByLeagueJsonData;

/**
 * Lists the teams of the league named by the "League_type" extra that have a ticketing link; a
 * row opens that team's ticketing page.
 */
public class ChooseTeamWithBilleterieLinkActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The task fills team_list of this layout.
		setContentView(R.layout.activity_search_team_by_league);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header_action_bar));

		// Extras must hold "League_type"; a missing key puts the text "null" into the query.
		String leagueType = getIntent().getExtras().getString("League_type");

		// The task fetches in the background and fills the list when the answer arrives. The
		// league code goes unescaped into league_id.
		new GetListTeamWithBilleterieByLeagueJsonData(this).execute(
				"http://sports-feed.example/app/feed/list_team/get.json?league_id="
						+ leagueType);
	}
}
