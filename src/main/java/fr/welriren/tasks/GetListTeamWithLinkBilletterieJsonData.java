/*
 * Fetches teams from a URL in the background, keeps those with a ticketing link and offers their
 * names as suggestions in the autocomplete field of MainActivity. Picking a name finds the
 * matching team again by name and opens BilletterieWebViewActivity with its link and league. The
 * names and teams lists are filled together on the worker thread and read from the UI thread
 * afterwards. No progress dialog is used, and doInBackground always returns null.
 */
package fr.welriren.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import fr.welriren.BilletterieWebViewActivity;
import fr.welriren.MainActivity;
import fr.welriren.R;
import fr.welriren.io.IOManager;
import fr.welriren.items.TeamItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Get list of team with billetterie link from web service API 
 * This web service data is for the main activity
 *
 */
public class GetListTeamWithLinkBilletterieJsonData extends AsyncTask<String, Void, JSONObject> {

	/**
	 * Names of the kept teams only, used as suggestions; a filtered-out team adds no name.
	 */
	private List<String> teamsNames ;
	/**
	 * The kept teams, searched by name when a suggestion is picked.
	 */
	private List<TeamItem> teams ;
	private Context mContext ;
	
	public GetListTeamWithLinkBilletterieJsonData(Context context) {
		mContext = context ;
	}

	/**
	 * Loads the teams having a billetterie link and fills the team name autocomplete on the UI thread
	 */
	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// params[0] is the request URL; a null response leaves the field without suggestions.
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if (responseString != null) {
				JSONObject result = new JSONObject(responseString);
				// Parsing happens only when "status" is "ok", case ignored.
				if (result.has("status") && result.getString("status").equalsIgnoreCase("ok")) {
					if (result != null &&
							result.has("response")) {
						JSONObject itemsRespon = result.getJSONObject("response");
						JSONArray itemsJsonTab =itemsRespon.getJSONArray("team");
						teamsNames = new ArrayList<String>();
						teams = new ArrayList<TeamItem>();
						for (int i = 0; i < itemsJsonTab.length(); i++) {
							JSONObject itemJson = itemsJsonTab.getJSONObject(i);
							TeamItem team = new TeamItem();
							team.setId(itemJson.getString("team_id"));
							team.setClub(itemJson.getString("club_name"));
							team.setLeagueType(itemJson.getString("league_id"));
							team.setUrlBilleterie(itemJson.getString("url_billetterie"));
							team.setUrlLogo(itemJson.getString("team_logo"));
							team.setTagDl(itemJson.getString("tag_dl"));
							team.setName(itemJson.getString("team_name"));
							
							// Name and team are added under the same check, so both lists hold the
							// same teams in the same order.
							if(!itemJson.isNull("url_billetterie") && !TextUtils.isEmpty(itemJson.getString("url_billetterie"))){
								teamsNames.add(itemJson.getString("team_name"));
								teams.add(team);
							}
						}
						((MainActivity)mContext).runOnUiThread(new Runnable() {
							public void run() {
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.list_item, teamsNames);
								((AutoCompleteTextView)((MainActivity)mContext).findViewById(R.id.autocomplete_team_name))
								.setAdapter(adapter);

								((AutoCompleteTextView)((MainActivity)mContext).findViewById(R.id.autocomplete_team_name))
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										// The suggestion adapter holds name strings, so only the
										// name comes back from a click.
										String teamName = (String) arg0.getItemAtPosition(arg2);
										TeamItem curr =null;
										// The whole list is scanned and the last case-insensitive
										// match wins; if no name matches, curr stays null.
										for(int i=0; i<teams.size();i++){
											if(teams.get(i).getName().equalsIgnoreCase(teamName)){
												curr=teams.get(i);
											}
										}
										Intent i = new Intent(mContext, BilletterieWebViewActivity.class) ;
										// The web view gets the ticketing link under "link" and
										// the league id under "league".
										i.putExtra("link", curr.getUrlBilleterie()) ;
										i.putExtra("league", curr.getLeagueType()) ;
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
		return null;
	}
}
