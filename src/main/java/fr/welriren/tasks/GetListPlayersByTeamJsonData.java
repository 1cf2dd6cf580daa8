/*
 * Fetches a team's members from a URL in the background, turns the JSON "members" array into
 * TeamMemberItem objects and shows them in the players gallery of a TeamDetailsActivity. A
 * blocking spinner dialog is shown in onPreExecute and dismissed in onPostExecute. doInBackground
 * does the parsing and then posts the gallery setup to the UI thread itself, so nothing useful
 * travels through the JSONObject result, which is null on every path. The players list is shared
 * between the worker thread that fills it and the UI callbacks that read it by position.
 */
package fr.welriren.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.welriren.R;
import fr.welriren.TeamDetailsActivity;
import fr.welriren.adapter.PlayersImagesAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.TeamMemberItem;
import fr.welriren.utils.DateAndHoursUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetListPlayersByTeamJsonData extends AsyncTask<String, Void, JSONObject> {

	/**
	 * Filled once per run in doInBackground and then read by the gallery adapter and the selection
	 * listener, so a position in the gallery is also an index into this list.
	 */
	private List<TeamMemberItem> players ;
	private Context context ;
	private ProgressDialog progressDialog;
	/**
	 * Passed unchanged to PlayersImagesAdapter; this task does not read it.
	 */
	private String leagueType ;

	/**
	 * Constructor
	 * @param context
	 */
	public GetListPlayersByTeamJsonData(Context context, String leagueType) {
		this.context = context;
		this.leagueType = leagueType ;
		// The dialog is built here with the context, so the task must be created with a context
		// that can show dialogs.
		progressDialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Runs after show(); the dialog's own content is replaced by a bare ProgressBar, so no
		// title or message appears.
		progressDialog.setContentView(new ProgressBar(context));
		super.onPreExecute();
	}

	/**
	 * Loads the team members and fills the players gallery on the UI thread
	 */
	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// params[0] is the request URL; a null response skips all parsing and the gallery is
			// left untouched.
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if (responseString != null) {
				JSONObject result = new JSONObject(responseString);
				// The status is compared without case, so "ok" and "OK" both pass; any other
				// status leaves the gallery unchanged.
				if (result.has("status") && result.getString("status").equalsIgnoreCase("ok")) {
					if (result != null && result.has("response")) {
						JSONObject playersResponseTab = result.getJSONObject("response");
						JSONArray palyersJson = playersResponseTab.getJSONArray("members") ;
						players = new ArrayList<TeamMemberItem>() ;
						// Each required key is read with getInt or getString, which throw if the
						// key is missing; the exception ends up in the catch below, so one bad
						// member drops the whole list.
						for (int i = 0; i < palyersJson.length(); i++) {
							TeamMemberItem player = new TeamMemberItem() ; 
							JSONObject playerJson = palyersJson.getJSONObject(i) ;
							player.setId(playerJson.getInt("player_id") );
							player.setName(playerJson.getString("player_name")) ;
							player.setNationality(playerJson.getString("player_nationality")) ;
							player.setBirthday(playerJson.getString("player_birth")) ;
							player.setRole(playerJson.getString("player_role")) ;
							player.setSize(playerJson.getString("player_size")) ;
							player.setNumber(playerJson.getInt("number")) ;
							player.setImageLink(playerJson.getString("photo")) ;

							players.add(player) ;
						}
						((TeamDetailsActivity)context).runOnUiThread(new Runnable() {
							public void run() {
								((Gallery)((TeamDetailsActivity)context).findViewById(R.id.gallery_players))
								.setAdapter(new PlayersImagesAdapter(context, players,leagueType));
								((Gallery) ((TeamDetailsActivity)context).findViewById(R.id.gallery_players)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> arg0, View arg1,
											int position, long arg3) {
										((TextView)((TeamDetailsActivity)context).findViewById(R.id.player_name)).setText(players.get(position).getName());
										// The month names come from resources and are passed to
										// the date formatter along with the raw birth string.
										String[] monthsName = context.getResources().getStringArray(R.array.month_list) ;
										((TextView)((TeamDetailsActivity)context).findViewById(R.id.player_birthday)).setText("Né le "
												+DateAndHoursUtils.convertStringToDate(players.get(position).getBirthday(),monthsName));
										((TextView)((TeamDetailsActivity)context).findViewById(R.id.player_nationality)).setText("Nationalité : "
												+players.get(position).getNationality());
										((TextView)((TeamDetailsActivity)context).findViewById(R.id.player_poste)).setText("Poste : "
												+players.get(position).getRole());
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {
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
		// The gallery is filled by the posted runnable, not by onPostExecute, so null is returned
		// whatever happened.
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Runs after doInBackground returns, on success or failure, so the spinner never stays up
		// after an error.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}
}
