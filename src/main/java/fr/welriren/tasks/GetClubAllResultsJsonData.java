/*
 * Fetches a club's results from the URL given as the first execute() argument and shows them,
 * grouped by league, in the HeaderListView of a TeamDetailsActivity. doInBackground parses each
 * league and its matches into LeagueItem, MatchItem and team objects. While parsing, it counts the
 * matches listed before the first league whose match_month is the current month. The UI-thread
 * runnable then sets the adapter and scrolls to that count plus 3. A spinner dialog covers the
 * whole load and is dismissed in onPostExecute, even when parsing fails.
 */
package fr.welriren.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import fr.welriren.R;
import fr.welriren.TeamDetailsActivity;
import fr.welriren.adapter.ClubMatchListAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.GuestTeamItem;
import fr.welriren.items.HomeTeamItem;
import fr.welriren.items.LeagueItem;
import fr.welriren.items.MatchItem;
import fr.welriren.views.HeaderListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetClubAllResultsJsonData extends AsyncTask<String, Void, JSONObject> {

	private Context context;
	private List<LeagueItem> leagues;
	private ProgressDialog progressDialog;
	/**
	 * Number of matches in the leagues listed before the first one whose month is the current
	 * month; used as the initial scroll position.
	 */
	private int incrementValue = 0;
	/**
	 * Becomes false at the first current-month league, so the counting stops there and later
	 * leagues are never added.
	 */
	private boolean canEnter = true;

	public GetClubAllResultsJsonData(Context context) {

		this.context = context;
		progressDialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog.setContentView(new ProgressBar(context));
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if (responseString != null) {
				JSONObject result = new JSONObject(responseString);
				if (result.has("status")) {
					String status = result.getString("status");
					if (status.equalsIgnoreCase("ok") && result != null) {
						if (result.has("response")) {
							JSONObject response = result.getJSONObject("response");
							JSONArray leagueJson = response.getJSONArray("result");
							leagues = new ArrayList<LeagueItem>();
							for (int i = 0; i < leagueJson.length(); i++) {

								JSONObject leagueItem = leagueJson.getJSONObject(i);
								LeagueItem league = new LeagueItem();
								league.setLeagueId(leagueItem.getString("league_id"));
								league.setLeagueName(leagueItem.getString("league_name"));
								league.setMatchMonth(leagueItem.getString("match_month"));

								JSONArray arrayMatchs = leagueItem.getJSONArray("match");
								String[] months = context.getResources().getStringArray(R.array.month_list);
								Calendar cal = Calendar.getInstance();
								// Calendar.MONTH is 0 to 11, so month_list needs at least twelve
								// entries in calendar order. The comparison ignores case but only
								// matches if the server uses the same month names.
								String currMonth = months[cal.get(Calendar.MONTH)];
								// Example: leagues for two earlier months with 3 and 4 matches,
								// then the current month, give incrementValue 7; every league
								// after that is skipped because canEnter is now false.
								if (!(currMonth.equalsIgnoreCase(leagueItem.getString("match_month"))) && canEnter) {
									incrementValue += arrayMatchs.length();
								} else {
									canEnter = false;
								}

								List<MatchItem> matches = new ArrayList<MatchItem>();
								for (int k = 0; k < arrayMatchs.length(); k++) {
									JSONObject matchJson = arrayMatchs.getJSONObject(k);
									MatchItem match = new MatchItem();
									match.setId(matchJson.getString("match_id"));
									match.setCurrent(matchJson.getString("current"));
									match.setMatchDateTime(matchJson.getString("match_datetime"));
									HomeTeamItem homeTeam = new HomeTeamItem();
									// getJSONObject and getString throw if a team object or field
									// is missing, which aborts the whole load with nothing
									// displayed.
									JSONObject homeTeamJson = matchJson.getJSONObject("home_team");
									homeTeam.setName(homeTeamJson.getString("team_name"));
									homeTeam.setId(homeTeamJson.getString("team_id"));
									homeTeam.setNumberWonSetInGivenMatch(homeTeamJson.getString("wonset"));
									match.setTeamItem(homeTeam);
									GuestTeamItem guestTeam = new GuestTeamItem();
									JSONObject guestTeamJson = matchJson.getJSONObject("guest_team");
									guestTeam.setName(guestTeamJson.getString("team_name"));
									guestTeam.setId(guestTeamJson.getString("team_id"));
									guestTeam.setNumberWonSetInGivenMatch(guestTeamJson.getString("wonset"));
									match.setGuestItem(guestTeam);

									matches.add(match);

								}
								league.setMatchs(matches);
								leagues.add(league);
							}

							((TeamDetailsActivity) context).runOnUiThread(new Runnable() {

								// Runs on the UI thread because the list view can only be changed
								// there; the cast above requires context to be a
								// TeamDetailsActivity.
								@Override
								public void run() {

									((HeaderListView) ((TeamDetailsActivity) context).findViewById(R.id.headerListView))
											.setAdapter(new ClubMatchListAdapter(context, (ArrayList<LeagueItem>) leagues));
									((HeaderListView) ((TeamDetailsActivity) context).findViewById(R.id.headerListView)).getListView().setSelection(
											incrementValue + 3);
								}
							});
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure leaves the list unset; the dialog is still dismissed in onPostExecute.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Runs on the UI thread after doInBackground returns; the result is always null, so only
		// the dialog is closed.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}

}
