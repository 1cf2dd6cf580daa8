/*
 * Fetches all teams from a URL in the background and offers their names as suggestions in the
 * autocomplete field of a SelectFavouriteTeamActivity. Choosing a suggestion looks the team up
 * again by name, saves it as the favourite in shared preferences and shows an alert. A spinner
 * dialog is shown in onPreExecute and dismissed in onPostExecute. The lists are filled on the
 * worker thread and read only from the UI thread afterwards, and doInBackground always returns
 * null.
 */
package fr.welriren.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import fr.welriren.R;
import fr.welriren.SelectFavouriteTeamActivity;
import fr.welriren.io.IOManager;
import fr.welriren.items.TeamItem;
import fr.welriren.utils.AlertDialogUtils;
import fr.welriren.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetListTeamJsonData extends AsyncTask<String, Void, JSONObject> {

	/**
	 * The suggestions given to the autocomplete adapter; it holds one name per entry in teams.
	 */
	private List<String> teamsNames ;
	/**
	 * Kept so a chosen name can be mapped back to a full TeamItem when a suggestion is picked.
	 */
	private List<TeamItem> teams ;
	private Context mContext ;
	private ProgressDialog progressDialog ;

	public GetListTeamJsonData(Context context) {
		mContext = context ;
		progressDialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog.setContentView(new ProgressBar(mContext));
		super.onPreExecute();
	}

	/**
	 * Loads the teams and fills the team name autocomplete on the UI thread
	 */
	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// params[0] is the request URL; a null response leaves the autocomplete without
			// suggestions.
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if (responseString != null) {
				JSONObject result = new JSONObject(responseString);
				// Parsing happens only when "status" equals "ok" with case ignored.
				if (result.has("status") && result.getString("status").equalsIgnoreCase("ok")) {
					if (result != null &&
							result.has("response")) {
						JSONObject teamsResponseTab = result.getJSONObject("response");
						JSONArray itemsJsonTab = teamsResponseTab.getJSONArray("team");
						teamsNames = new ArrayList<String>();
						teams = new ArrayList<TeamItem>();
						// Any missing key in a team throws and the catch only prints it, so no
						// suggestions are set.
						for (int i = 0; i < itemsJsonTab.length(); i++) {
							JSONObject teamJson = itemsJsonTab.getJSONObject(i);
							TeamItem team = new TeamItem();

							team.setId(teamJson.getString("team_id"));
							team.setClub(teamJson.getString("club_name"));
							team.setLeagueType(teamJson.getString("league_id"));
							team.setUrlBilleterie(teamJson.getString("url_billetterie"));
							team.setUrlLogo(teamJson.getString("team_logo"));
							team.setTagDl(teamJson.getString("tag_dl"));
							team.setName(teamJson.getString("team_name"));

							// Every parsed team adds its name, so a duplicate name gives a
							// duplicate suggestion.
							teamsNames.add(teamJson.getString("team_name"));
							teams.add(team);
						}
						
						((SelectFavouriteTeamActivity)mContext).runOnUiThread(new Runnable() {
							public void run() {
								// Each suggestion row uses the list_item layout.
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.list_item, teamsNames);
								((AutoCompleteTextView)((SelectFavouriteTeamActivity)mContext).findViewById(R.id.autocomplete_team_name))
								.setAdapter(adapter);

								((AutoCompleteTextView)((SelectFavouriteTeamActivity)mContext).findViewById(R.id.autocomplete_team_name))
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										// The autocomplete's adapter holds plain name strings, so
										// the click only yields the name and not a team.
										String teamName = (String) arg0.getItemAtPosition(arg2);
										TeamItem curr =null;
										// The scan runs to the end and keeps the last
										// case-insensitive match; with "Lyon" and "LYON" both
										// listed, picking either gives the second. If no name
										// matches, curr stays null.
										for(int i=0; i<teams.size();i++){
											if(teams.get(i).getName().equalsIgnoreCase(teamName)){
												curr=teams.get(i);
											}
										}
										SharedPreferencesUtils.savePreferences(mContext,"league_type",curr.getLeagueType());
										// The id is stored as text through string concatenation.
										SharedPreferencesUtils.savePreferences(mContext,"team_id",curr.getId()+"");
										SharedPreferencesUtils.savePreferences(mContext, "fav_team_name", curr.getName());
										SharedPreferencesUtils.savePreferences(mContext, "fav_team_img", curr.getUrlLogo());
										
										AlertDialogUtils alertUtils = new AlertDialogUtils(mContext) ;
										alertUtils.showSimpleAlert() ;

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
		// The UI is set by the posted runnable, so null is returned whatever happened.
		return null;
	}


	@Override
	protected void onPostExecute(JSONObject result) {
		// Dismissed once doInBackground ends, on success or failure.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}
}
