/*
 * Downloads a team list and shows it in the club HeaderListView through a TeamHeaderListAdapter. A
 * non-cancellable spinner covers the screen while the download runs. doInBackground parses every
 * team into a TeamItem and gathers them under one LeagueItem. It then posts the adapter to the UI
 * thread itself and returns null, so onPostExecute only closes the spinner.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import fr.welriren.LeagueFragment;
import fr.welriren.MainActivity;
import fr.welriren.R;
import fr.welriren.adapter.TeamHeaderListAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.LeagueItem;
import fr.welriren.items.TeamItem;
import fr.welriren.views.HeaderListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLeagueListTeamJsonData extends AsyncTask<String, Void, JSONObject>{

	private Context mContext;
	private List<TeamItem> teams;
	private List<LeagueItem> leagues;
	private ProgressDialog progressDialog;

	public GetLeagueListTeamJsonData(Context context,LeagueFragment leagueFragment){
		mContext = context;
		progressDialog = new ProgressDialog(mContext);
	}

	/**
	 * Shows a spinner the user cannot dismiss. It is closed only in onPostExecute.
	 */
	@Override
	protected void onPreExecute() {
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Called after show(), so the dialog's body becomes just the ProgressBar.
		progressDialog.setContentView(new ProgressBar(mContext));
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {

		JSONObject jo = null;
		try{
			// Any failure, from the fetch to a missing JSON key, ends in the catch-all. The list
			// is then left as it was.
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if(responseString != null){
				jo = new JSONObject(responseString);
				if(jo.has("status")){
					String status = jo.getString("status");
					if(status.equalsIgnoreCase("ok")){
						if(jo != null && jo.has("response")){
							JSONObject jsonResponce = jo.getJSONObject("response");
							JSONArray jsonArrayTeam = jsonResponce.getJSONArray("team");
							teams = new ArrayList<TeamItem>();
							leagues = new ArrayList<LeagueItem>();
							// Each team keeps its own league_id in setLeagueType. The single
							// LeagueItem that groups them gets no id or name of its own.
							LeagueItem league = new LeagueItem();
							for(int i = 0; i < jsonArrayTeam.length();i++){
								JSONObject jsonObjectTeam = jsonArrayTeam.getJSONObject(i);
								TeamItem teamItem = new TeamItem();
								teamItem.setId(jsonObjectTeam.getString("team_id"));
								teamItem.setClub(jsonObjectTeam.getString("club_name"));
								teamItem.setLeagueType(jsonObjectTeam.getString("league_id"));
								// Each team must carry all seven keys read here. One missing key
								// drops the whole list.
								teamItem.setUrlBilleterie(jsonObjectTeam.getString("url_billetterie"));
								teamItem.setUrlLogo(jsonObjectTeam.getString("team_logo"));
								teamItem.setTagDl(jsonObjectTeam.getString("tag_dl"));
								teamItem.setName(jsonObjectTeam.getString("team_name"));
								teams.add(teamItem);
							}
							league.setTeams(teams);
							leagues.add(league);

							((MainActivity)mContext).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									TeamHeaderListAdapter leagueAdapter = new TeamHeaderListAdapter(mContext,(ArrayList<LeagueItem>)leagues);
									if(mContext != null && ((Activity) mContext).findViewById(R.id.headerListViewClub) != null && leagueAdapter != null){
										((HeaderListView)((MainActivity)mContext).findViewById(R.id.headerListViewClub)).setAdapter(leagueAdapter);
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


	@Override
	protected void onPostExecute(JSONObject result) {
		// Dismisses the dialog on every outcome, because result is always null.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}
}
