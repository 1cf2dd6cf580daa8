/*
 * Fetches every team of a league from a URL in the background and lists them in the team list of a
 * ChooseFavouriteTeamByLeagueActivity. A spinner dialog covers the load from onPreExecute until
 * onPostExecute. Tapping a team stores it as the favourite in shared preferences and then shows an
 * alert. doInBackground builds the adapter on the UI thread itself and always returns null.
 */
package fr.welriren.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import fr.welriren.ChooseFavouriteTeamByLeagueActivity;
import fr.welriren.R;
import fr.welriren.adapter.TeamListAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.TeamItem;
import fr.welriren.utils.AlertDialogUtils;
import fr.welriren.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Get list of team by league from web service API
 *
 */
public class GetListTeamByLeagueJsonData extends AsyncTask<String, Void, JSONObject> {

	/**
	 * Built on the worker thread and then handed to TeamListAdapter on the UI thread; it is not
	 * read again after that.
	 */
	private List<TeamItem> teams ;
	private Context mContext ;
	private ProgressDialog progressDialog ;

	/**
	 * Constructor
	 * @param context
	 */
	public GetListTeamByLeagueJsonData(Context context) {
		mContext = context ;
		// Created here with the context, so construction must happen where a dialog can be shown.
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
	 * Loads the teams and fills the team list on the UI thread
	 */
	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// params[0] is the request URL; a null response skips parsing and the list stays
			// empty.
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if (responseString != null) {
				JSONObject result = new JSONObject(responseString);
				// Only a "status" equal to "ok", case ignored, leads to parsing.
				if (result.has("status") && result.getString("status").equalsIgnoreCase("ok")) {
					if (result != null &&
							result.has("response")) {
						JSONObject teamsResponseTab = result.getJSONObject("response");
						// A missing "team" array or any missing team key throws, and the catch
						// only prints it, so the list is not shown at all.
						JSONArray itemTeamJsonArray = teamsResponseTab.getJSONArray("team");
						teams = new ArrayList<TeamItem>();
						for (int i = 0; i < itemTeamJsonArray.length(); i++) {
							JSONObject teamJson = itemTeamJsonArray.getJSONObject(i);
							TeamItem team = new TeamItem();

							team.setId(teamJson.getString("team_id"));
							team.setClub(teamJson.getString("club_name"));
							team.setLeagueType(teamJson.getString("league_id"));
							team.setUrlBilleterie(teamJson.getString("url_billetterie"));
							team.setUrlLogo(teamJson.getString("team_logo"));
							team.setTagDl(teamJson.getString("tag_dl"));
							team.setName(teamJson.getString("team_name"));

							teams.add(team);
						}
						((ChooseFavouriteTeamByLeagueActivity)mContext).runOnUiThread(new Runnable() {
							public void run() {
								TeamListAdapter adapter = new TeamListAdapter(teams, mContext);
								((ListView)((ChooseFavouriteTeamByLeagueActivity)mContext).findViewById(R.id.team_list))
								.setAdapter(adapter);

								((ListView)((ChooseFavouriteTeamByLeagueActivity)mContext).findViewById(R.id.team_list))
								.setOnItemClickListener(new ListView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										// The adapter returns the TeamItem itself for a position,
										// so no lookup in teams is needed.
										TeamItem item = (TeamItem) arg0.getItemAtPosition(arg2);
										// The four keys written here are the same ones
										// GetListTeamJsonData writes, so either screen sets the
										// favourite the same way.
										SharedPreferencesUtils.savePreferences(mContext, "league_type", item.getLeagueType());
										SharedPreferencesUtils.savePreferences(mContext, "team_id", item.getId()+"");
										SharedPreferencesUtils.savePreferences(mContext, "fav_team_name", item.getName());
										SharedPreferencesUtils.savePreferences(mContext, "fav_team_img", item.getUrlLogo());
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
		// Results reach the screen through the posted runnable, so null is returned on every path.
		return null;
	}


	@Override
	protected void onPostExecute(JSONObject result) {
		// Dismissed once doInBackground ends, whether parsing worked or failed.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}
}
