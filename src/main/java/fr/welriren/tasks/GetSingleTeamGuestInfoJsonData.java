/*
 * Fetches a team's info as JSON in the background and writes its team_name into the fav_guest_team
 * TextView of the calling Activity. There is no progress UI. doInBackground returns null on every
 * path, and the result is unused.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import fr.welriren.R;
import fr.welriren.io.IOManager;

import org.json.JSONObject;

public class GetSingleTeamGuestInfoJsonData extends AsyncTask<String, Void, JSONObject> {

	private Context context;
	
	public GetSingleTeamGuestInfoJsonData(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// params[0] is the URL; the name comes from response.club_home.infomation.team_name,
			// and any missing key is caught and logged with no view changed.
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if (responseString != null) {
				JSONObject mainObject = new JSONObject(responseString);

				// Check if the status code has exist
				if (mainObject.has("status")) {
					// Check if correct response from server with ok status
					if (mainObject.getString("status").equalsIgnoreCase("ok") && mainObject != null) {
						// Get response object 
						if(mainObject.has("response")){
							JSONObject responseObject = mainObject.getJSONObject("response");
							// get candidate team object
							JSONObject teamObject = responseObject.getJSONObject("club_home");
							JSONObject infoObject = teamObject.getJSONObject("infomation");
							final String clubName = infoObject.getString("team_name");
							
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The write goes ahead only when the layout contains
									// fav_current_team; the name itself goes into fav_guest_team.
									if (context != null && ((Activity) context).findViewById(R.id.fav_current_team) != null) {
										if (clubName != null) {
											((TextView)((Activity) context).findViewById(R.id.fav_guest_team)).setText(clubName);
										}
									}
								}
							});
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}
}
