/*
 * Downloads one league's ranking, maps each ranked team into a TeamItem, and wraps them in a
 * single LeagueItem. That LeagueItem is shown through a LeagueClassementAdapter in the ranking
 * HeaderListView. All work happens in doInBackground, which posts the adapter to the UI thread and
 * returns null. The task shows no progress dialog.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import fr.welriren.R;
import fr.welriren.adapter.LeagueClassementAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.LeagueItem;
import fr.welriren.items.TeamItem;
import fr.welriren.views.HeaderListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLeagueClassementJsonData extends AsyncTask<String, Void, JSONObject> {
	
	private Context mContext;
	private List<LeagueItem> leagues;
	private List<TeamItem> teams;
	
	public GetLeagueClassementJsonData(Context context){
		mContext = context;
	}
	
	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject jo = null;
		try{
			// A null response, a non-"ok" status or a missing key leaves the list untouched.
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if(responseString != null){
				 jo = new JSONObject(responseString);
				if(jo.has("status")){
					String status = jo.getString("status");
					if(status.equalsIgnoreCase("ok")){
						if(jo != null && jo.has("response")){
							JSONObject jsonResponce = jo.getJSONObject("response");
							JSONObject jsonRanking = jsonResponce.getJSONObject("ranking");
							// Only one LeagueItem is ever added, holding the ranking's league id,
							// name and teams.
							leagues = new ArrayList<LeagueItem>();

							LeagueItem league = new LeagueItem();
							league.setLeagueId(jsonRanking.getString("league_id"));
							league.setLeagueName(jsonRanking.getString("league_name"));
							JSONArray jArrTeams = jsonRanking.getJSONArray("team");
							teams = new ArrayList<TeamItem>();
							for(int i = 0 ; i < jArrTeams.length() ; i++){
								TeamItem team = new TeamItem();
								JSONObject jObj = jArrTeams.getJSONObject(i);
								team.setId(jObj.getString("team_id"));
								team.setName(jObj.getString("team_name"));
								// The team fields are stored as strings exactly as received, in
								// the order the server lists them.
								team.setMatchPlayed(jObj.getString("match_palyed"));
								team.setMatchLost(jObj.getString("match_lost"));
								team.setMatchWon(jObj.getString("match_won"));
								team.setNumberPoints(jObj.getString("point"));
								teams.add(team);
							}
							league.setTeams(teams);
							leagues.add(league);

							((Activity) mContext).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									LeagueClassementAdapter leagueAdapter = new LeagueClassementAdapter(mContext , (ArrayList<LeagueItem>) leagues);
									// The adapter is only attached when the ranking view exists in
									// the current layout.
									if(mContext != null && ((Activity) mContext).findViewById(R.id.headerListViewclassemenrt) != null && leagueAdapter != null){
										((HeaderListView)((Activity) mContext).findViewById(R.id.headerListViewclassemenrt)).setAdapter(leagueAdapter);
									}
								}
							});
						}
					}
				}			
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

}
