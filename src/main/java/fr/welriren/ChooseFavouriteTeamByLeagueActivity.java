/*
 * Lists the teams of one league. It reads the League_type extra from the launching intent and
 * starts the team feed request for that league, passing this activity to the task.
 */
package fr.welriren;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import fr.welriren.tasks.GetListTeamByLeagueJsonData;

public class ChooseFavouriteTeamByLeagueActivity extends ActionBarActivity {

	ListView listviewTeams;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_team_by_league);
		
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header_action_bar));
		listviewTeams = (ListView) findViewById(R.id.team_list);

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras holding League_type. The value is appended
		// unencoded as league_id, so LAM gives get.json?league_id=LAM.
		String leagueType =  (String) extras.get("League_type");

	new GetListTeamByLeagueJsonData(this).execute(
								"http://sports-feed.example/app/feed/list_team/get.json?league_id="
												+ leagueType 
												);
		}
	
}
