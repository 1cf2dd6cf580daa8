/*
 * Fetches a league's teams from a URL in the background, keeps only those with a ticketing link
 * and lists them in the team list of a ChooseTeamWithBilleterieLinkActivity. Tapping a team opens
 * BilletterieWebViewActivity with that team's link and league. No progress dialog is used. The
 * list is built on the worker thread and the adapter is set from a runnable posted to the UI
 * thread, while doInBackground itself returns null.
 */
package fr.welriren.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.welriren.BilletterieWebViewActivity;
import fr.welriren.ChooseTeamWithBilleterieLinkActivity;
import fr.welriren.R;
import fr.welriren.adapter.TeamListAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.TeamItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Get list of team with Billeterie link from web service API
 *
 */
public class GetListTeamWithBilleterieByLeagueJsonData extends AsyncTask<String, Void, JSONObject> {
	
	/**
	 * Holds only teams with a non-empty ticketing link, in server order, and backs the list
	 * adapter.
	 */
	private List<TeamItem> teams ;
	private Context mContext ;

	/**
	 * Constructor
	 * @param context
	 */
	public GetListTeamWithBilleterieByLeagueJsonData(Context context) {
		mContext = context ;
	}

	/**
	 * Loads the teams having a billetterie link and fills the team list on the UI thread
	 */
	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// params[0] is the request URL; a null response leaves the list empty.
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if (responseString != null) {
				JSONObject result = new JSONObject(responseString);
				// Only a "status" equal to "ok", case ignored, leads to parsing.
				if (result.has("status") && result.getString("status").equalsIgnoreCase("ok")) {
					if (result != null &&
							result.has("response")) {
						JSONObject teamsResponseTab = result.getJSONObject("response");
						JSONArray teamsJsonTab = teamsResponseTab.getJSONArray("team");
						teams = new ArrayList<TeamItem>();
						for (int i = 0; i < teamsJsonTab.length(); i++) {
							JSONObject teamJson = teamsJsonTab.getJSONObject(i);
							TeamItem team = new TeamItem();

							team.setId(teamJson.getString("team_id"));
							team.setClub(teamJson.getString("club_name"));
							team.setLeagueType(teamJson.getString("league_id"));
							// Every team gets its link set before filtering, even one that is
							// skipped below.
							team.setUrlBilleterie(teamJson.getString("url_billetterie"));
							team.setUrlLogo(teamJson.getString("team_logo"));
							team.setTagDl(teamJson.getString("tag_dl"));
							team.setName(teamJson.getString("team_name"));

							// Teams whose link is a JSON null or "" are skipped. The field is read
							// again rather than taken from team.
							if(!teamJson.isNull("url_billetterie") && !TextUtils.isEmpty(teamJson.getString("url_billetterie")))
								teams.add(team);
						}
						((ChooseTeamWithBilleterieLinkActivity)mContext).runOnUiThread(new Runnable() {
							public void run() {
								TeamListAdapter adapter = new TeamListAdapter(teams, mContext);
								((ListView)((ChooseTeamWithBilleterieLinkActivity)mContext).findViewById(R.id.team_list))
								.setAdapter(adapter);

								((ListView)((ChooseTeamWithBilleterieLinkActivity)mContext).findViewById(R.id.team_list))
								.setOnItemClickListener(new ListView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										// The adapter yields the TeamItem for the tapped position,
										// already filtered to teams with a link.
										TeamItem item = (TeamItem) arg0.getItemAtPosition(arg2);
										Intent i = new Intent(mContext, BilletterieWebViewActivity.class) ;
										// The web view activity receives the ticketing link under
										// "link" and the league id under "league".
										i.putExtra("link", item.getUrlBilleterie()) ;
										i.putExtra("league", item.getLeagueType()) ;
										mContext.startActivity(i);
									}
								});
							}
						});
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list is filled by the posted runnable, so null is returned on every path.
		return null;
	}

}
