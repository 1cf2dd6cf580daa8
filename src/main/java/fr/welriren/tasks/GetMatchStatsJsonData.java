/*
 * Downloads one match's statistics as JSON on a background thread and fills a match screen with
 * set scores, set durations, referees, spectator count, team names and per-player tables.
 * onPreExecute shows a spinner dialog that cannot be cancelled. doInBackground parses the response
 * into a MatchItem and two lists of TeamMemberItem, then posts a Runnable to the Activity's UI
 * thread that writes the views. onPostExecute dismisses the dialog. The context must be the
 * Activity that holds these views, because it is cast to Activity for runOnUiThread and
 * findViewById, and doInBackground returns null on every path.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import fr.welriren.R;
import fr.welriren.adapter.PlayersStatsAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.GuestTeamItem;
import fr.welriren.items.HomeTeamItem;
import fr.welriren.items.MatchItem;
import fr.welriren.items.SetItem;
import fr.welriren.items.TeamMemberItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMatchStatsJsonData extends AsyncTask<String, Void, JSONObject> {

	/**
	 * Created in the constructor with the caller's context, shown in onPreExecute and dismissed in
	 * onPostExecute.
	 */
	private ProgressDialog dialog;
	private Context context;
	/**
	 * Written on the worker thread and read by the UI Runnable, which takes only element 0.
	 */
	private List<MatchItem> matches;
	/**
	 * The dialog is built here, before execute, so onPreExecute only has to configure and show it.
	 */
	public GetMatchStatsJsonData(Context context) {
		super();
		this.context = context;
		dialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		dialog.setIndeterminate(true);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancellable, so the back key cannot close it; it stays until onPostExecute runs.
		dialog.setCancelable(false);
		dialog.show();
		// Called after show, so the bare ProgressBar replaces the layout the dialog builds when
		// shown and only the spinner appears, with no message text.
		dialog.setContentView(new ProgressBar(context));
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// params[0] is the request URL; a null response skips all parsing and leaves the
			// screen as laid out.
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if (responseString != null) {
				// Parsing continues only when status equals "ok", ignoring case, and a "response"
				// member exists; any later missing key or wrong type throws a JSONException, which
				// the catch below logs, so nothing is displayed.
				JSONObject mainObject = new JSONObject(responseString);

				// Check if the status code has exist
				if (mainObject.has("status")) {
					// Check if correct response from server with ok status
					if (mainObject.getString("status").equalsIgnoreCase("ok") && mainObject != null) {
						// Get response object
						if (mainObject.has("response")) {
							// Expected layout: response.match holds match_id, match_datetime,
							// home_team and guest_team (team_name, team_id, wonset), the set
							// array, referee1, referee2, spectators, and players with home and
							// guest arrays.
							JSONObject responseObject = mainObject.getJSONObject("response");
							// Get match object
							JSONObject matchObject = responseObject.getJSONObject("match");
							// A new list on each run; only one match is added, so the UI reads
							// index 0.
							matches = new ArrayList<MatchItem>();
							MatchItem matchItem = new MatchItem();
							// Get Sets array
							JSONArray setsArray = matchObject.getJSONArray("set");
							// Send to appropriate methods
							matchItem.setId(matchObject.getString("match_id"));
							// The date and time are kept as the raw string the server sends.
							matchItem.setMatchDateTime(matchObject.getString("match_datetime"));

							// Get home team object
							JSONObject homeObject = matchObject.getJSONObject("home_team");
							HomeTeamItem homeTeamItem = new HomeTeamItem();
							// Send to appropriate method
							homeTeamItem.setName(homeObject.getString("team_name"));
							homeTeamItem.setId(homeObject.getString("team_id"));
							// The won-set count stays a string, converted by getString if the JSON
							// holds a number.
							homeTeamItem.setNumberWonSetInGivenMatch(homeObject
									.getString("wonset"));

							matchItem.setTeamItem(homeTeamItem);

							// Get guest team object
							JSONObject guestObject = matchObject.getJSONObject("guest_team");
							GuestTeamItem guestTeamItem = new GuestTeamItem();
							// Send to appropriate method
							guestTeamItem.setName(guestObject.getString("team_name"));
							guestTeamItem.setId(guestObject.getString("team_id"));
							guestTeamItem.setNumberWonSetInGivenMatch(guestObject
									.getString("wonset"));

							matchItem.setGuestItem(guestTeamItem);
							// One SetItem per element of the set array, kept in array order; the
							// UI reads sets by position, so element 0 fills the set 1 row.
							ArrayList<SetItem> setsList = new ArrayList<SetItem>();
							
							// Get sets
							for (int i = 0; i < setsArray.length(); i++) {
								SetItem setItem = new SetItem();
								JSONObject singleSetObject = setsArray.getJSONObject(i);
								// Scores and duration are stored as strings; a JSON number such as
								// 25 becomes "25".
								setItem.setGuestScore(singleSetObject.getString("guest"));
								setItem.setHomeScore(singleSetObject.getString("home"));
								setItem.setIdSet(singleSetObject.getString("set"));
								setItem.setDurreSet(singleSetObject.getString("timeset"));
								setsList.add(setItem);
							}
							matchItem.setSets(setsList);
							matchItem.setFirstReferee(matchObject.getString("referee1"));
							matchItem.setSecondReferee(matchObject.getString("referee2"));
							// getInt throws when spectators is absent or not numeric, which
							// abandons the whole display.
							matchItem.setNbSpectators(matchObject.getInt("spectators"));

							// Home team statistics list

							List<TeamMemberItem> membersHome = new ArrayList<TeamMemberItem>();
							// Holds two arrays, home and guest, whose entries are parsed into
							// TeamMemberItem with the same set of fields.
							JSONObject playersObject;
							playersObject = matchObject.getJSONObject("players");
							// Get players array
							JSONArray homePlayerArray = playersObject.getJSONArray("home");
							for (int i = 0; i < homePlayerArray.length(); i++) {
								TeamMemberItem item = new TeamMemberItem();
								JSONObject singlePlayerobject = homePlayerArray
										.getJSONObject(i);
								item.setNumber(singlePlayerobject.getInt("number"));
								item.setName(singlePlayerobject.getString("name"));
								item.setTotalPoint(singlePlayerobject.getInt("pts"));
								item.setServiceTotal(singlePlayerobject
										.getInt("servetot"));
								item.setServiceError(singlePlayerobject
										.getInt("serveerr"));
								item.setServiceWin(singlePlayerobject
										.getInt("servewin"));
								item.setSpikeTotal(singlePlayerobject
										.getInt("spiketot"));
								// getLong drops any fraction, so a spike percentage of 47.6 is
								// stored as 47.
								item.setSpikeWinAverage(singlePlayerobject
										.getLong("spikewinperc"));
								item.setCTR(singlePlayerobject.getInt("ctr"));
								membersHome.add(item);
							}
							
							// Guest players are parsed exactly like home players; both lists are
							// captured by the UI Runnable and its click listeners.
							List<TeamMemberItem> membersGuest = new ArrayList<TeamMemberItem>();
							
							JSONArray guestPlayerArray = playersObject.getJSONArray("guest");
							for (int i = 0; i < guestPlayerArray.length(); i++) {
								TeamMemberItem item = new TeamMemberItem();
								JSONObject singlePlayerobject = guestPlayerArray
										.getJSONObject(i);
								item.setNumber(singlePlayerobject.getInt("number"));
								item.setName(singlePlayerobject.getString("name"));
								item.setTotalPoint(singlePlayerobject.getInt("pts"));
								item.setServiceTotal(singlePlayerobject
										.getInt("servetot"));
								item.setServiceError(singlePlayerobject
										.getInt("serveerr"));
								item.setServiceWin(singlePlayerobject
										.getInt("servewin"));
								item.setSpikeTotal(singlePlayerobject
										.getInt("spiketot"));
								item.setSpikeWinAverage(singlePlayerobject
										.getLong("spikewinperc"));
								item.setCTR(singlePlayerobject.getInt("ctr"));
								membersGuest.add(item);
							}
							// Added only after every field has parsed, so the Runnable never sees
							// a partly filled match.
							matches.add(matchItem);
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Runs later on the UI thread, outside the try block of
									// doInBackground.
									MatchItem singleMatch = matches.get(0);
									
									SetItem set1 = singleMatch.getSets().get(0);
									// A set row is filled only when both scores are non-null and
									// neither is the string "0"; with home "25" and guest "0" the
									// row keeps its layout text. The duration gets an apostrophe
									// appended, so "24" shows as 24'.
									if (set1.getHomeScore() != null && !set1.getHomeScore().equals("0") && set1.getGuestScore() != null && !set1.getGuestScore().equals("0")) {
										((TextView)((Activity) context).findViewById(R.id.set1_staistics)).setText(set1.getHomeScore());
										((TextView)((Activity) context).findViewById(R.id.set1_guest_staistics)).setText(set1.getGuestScore());
										((TextView)((Activity) context).findViewById(R.id.duree_set1)).setText(set1.getDurreSet()+"'");
									}
									
									
									// Same rule as set 1, applied to the set 2 row.
									SetItem set2 = singleMatch.getSets().get(1);
									if (set2.getHomeScore() != null && !set2.getHomeScore().equals("0") && set2.getGuestScore() != null && !set2.getGuestScore().equals("0")) {
										((TextView)((Activity) context).findViewById(R.id.set2_staistics)).setText(set2.getHomeScore());
										((TextView)((Activity) context).findViewById(R.id.set2_guest_staistics)).setText(set2.getGuestScore());
										((TextView)((Activity) context).findViewById(R.id.duree_set2)).setText(set2.getDurreSet()+"'");
									}
									
									// Same rule, applied to the set 3 row.
									SetItem set3 = singleMatch.getSets().get(2);
									if (set3.getHomeScore() != null && !set3.getHomeScore().equals("0") && set3.getGuestScore() != null && !set3.getGuestScore().equals("0")) {
										((TextView)((Activity) context).findViewById(R.id.set3_staistics)).setText(set3.getHomeScore());
										((TextView)((Activity) context).findViewById(R.id.set3_guest_staistics)).setText(set3.getGuestScore());
										((TextView)((Activity) context).findViewById(R.id.duree_set3)).setText(set3.getDurreSet()+"'");
									}
									
									// Same rule, applied to the set 4 row.
									SetItem set4 = singleMatch.getSets().get(3);
									if (set4.getHomeScore() != null && !set4.getHomeScore().equals("0") && set4.getGuestScore() != null && !set4.getGuestScore().equals("0")) {
										((TextView)((Activity) context).findViewById(R.id.set4_staistics)).setText(set4.getHomeScore());
										((TextView)((Activity) context).findViewById(R.id.set4_guest_staistics)).setText(set4.getGuestScore());
										((TextView)((Activity) context).findViewById(R.id.duree_set4)).setText(set4.getDurreSet()+"'");
									}
									
									// Same rule, applied to the set 5 row; the referee, spectator
									// and team-name labels below are written whatever the set
									// scores were.
									SetItem set5 = singleMatch.getSets().get(4);
									if (set5.getHomeScore() != null && !set5.getHomeScore().equals("0") && set5.getGuestScore() != null && !set5.getGuestScore().equals("0")) {
										((TextView)((Activity) context).findViewById(R.id.set5_staistics)).setText(set5.getHomeScore());
										((TextView)((Activity) context).findViewById(R.id.set5_guest_staistics)).setText(set5.getGuestScore());
										((TextView)((Activity) context).findViewById(R.id.duree_set5)).setText(set5.getDurreSet()+"'");
									}

									((TextView)((Activity) context).findViewById(R.id.first_referee_name)).setText(context.getString(R.string.first_referee)+" "+singleMatch.getFirstReferee());
									((TextView)((Activity) context).findViewById(R.id.second_refereee_name)).setText(context.getString(R.string.second_referee)+" "+singleMatch.getSecondReferee());
									((TextView)((Activity) context).findViewById(R.id.nb_spectators)).setText(context.getString(R.string.nb_spectators)+" "+singleMatch.getNbSpectators());
									((TextView)((Activity) context).findViewById(R.id.home_team_name_staistics_table)).setText(singleMatch.getTeamItem().getName());
									((TextView)((Activity) context).findViewById(R.id.guest_team_name_staistics_table)).setText(singleMatch.getGuestItem().getName());
									
									((ToggleButton)((Activity) context).findViewById(R.id.guest_team_stats)).setText(singleMatch.getGuestItem().getName());
									((ToggleButton)((Activity) context).findViewById(R.id.guest_team_stats)).setTextOn(singleMatch.getGuestItem().getName());
									((ToggleButton)((Activity) context).findViewById(R.id.guest_team_stats)).setTextOff(singleMatch.getGuestItem().getName());

									((ToggleButton)((Activity) context).findViewById(R.id.home_team_stats)).setText(singleMatch.getTeamItem().getName());
									((ToggleButton)((Activity) context).findViewById(R.id.home_team_stats)).setTextOn(singleMatch.getTeamItem().getName());
									((ToggleButton)((Activity) context).findViewById(R.id.home_team_stats)).setTextOff(singleMatch.getTeamItem().getName());

									// ListView adapter for home team players
									((ListView)((Activity)context).findViewById(R.id.stats_home_team_players_list)).setAdapter(new PlayersStatsAdapter(membersHome, context));

									((ToggleButton)((Activity) context).findViewById(R.id.home_team_stats)).setOnClickListener(new View.OnClickListener() {
										// Puts the home list into the shared ListView, checks this
										// toggle and unchecks the guest one, so the two buttons
										// behave as a pair; the home list is also the one shown at
										// first.
										@Override
										public void onClick(View v) {
											((ListView)((Activity)context).findViewById(R.id.stats_home_team_players_list)).setAdapter(new PlayersStatsAdapter(membersHome, context));
											((ToggleButton)v).setChecked(true);
											((ToggleButton)((Activity) context).findViewById(R.id.guest_team_stats)).setChecked(false);
										}
									});

									((ToggleButton)((Activity) context).findViewById(R.id.guest_team_stats)).setOnClickListener(new View.OnClickListener() {
										// Mirror of the home listener: the same ListView gets a
										// new adapter over the guest list, and the home toggle is
										// unchecked.
										@Override
										public void onClick(View v) {
											((ListView)((Activity)context).findViewById(R.id.stats_home_team_players_list)).setAdapter(new PlayersStatsAdapter(membersGuest, context));
											((ToggleButton)v).setChecked(true);
											((ToggleButton)((Activity) context).findViewById(R.id.home_team_stats)).setChecked(false);
										}
									});
								}
							});
						}
					}
				}
			}
		} catch (Exception ex) {
			// Network or parsing failures end up here; they are printed and the method falls
			// through to return null.
			ex.printStackTrace();
		}

		// The task's result is never used; the UI work has already been posted.
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Runs whether parsing succeeded or not, because doInBackground swallows its exceptions,
		// so the spinner never stays up.
		dialog.dismiss();
		super.onPostExecute(result);
	}
}
