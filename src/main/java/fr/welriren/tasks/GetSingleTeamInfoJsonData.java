/*
 * Fetches a team's info as JSON in the background and shows it in the calling Activity, whose type
 * decides what is filled. In a TeamDetailsActivity it sets the title, loads the logo with Picasso,
 * and either links the ticketing text to BilletterieWebViewActivity or hides that text. In any
 * other Activity it only writes the name into fav_current_team. Views are touched only inside
 * Runnables posted with runOnUiThread, and doInBackground returns null on every path.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.welriren.BilletterieWebViewActivity;
import fr.welriren.R;
import fr.welriren.TeamDetailsActivity;
import fr.welriren.io.IOManager;

import org.json.JSONObject;

public class GetSingleTeamInfoJsonData extends AsyncTask<String, Void, JSONObject> {

	private Context context;
	/**
	 * Passed through unchanged as the "league" extra when the ticketing page opens.
	 */
	private String leagueType;
	
	public GetSingleTeamInfoJsonData(Context context, String leagueType) {
		super();
		this.context = context;
		this.leagueType = leagueType;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// params[0] is the URL; name, logo and ticket link are read from
			// response.club_home.infomation, and a missing team_name or team_logo ends the task in
			// the catch below with no view changed.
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
							final String teamLogo = infoObject.getString("team_logo");
							// get throws if the key is missing, so the ticket URL key must exist
							// even when its value is empty; a JSON null counts as no link.
							final String teamLink = infoObject.get("url_billetterie") == JSONObject.NULL ? "" : infoObject.getString("url_billetterie");
							
							// The Activity type picks between the full team-details view and the
							// single favourite-team label.
							if (context instanceof TeamDetailsActivity) {
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (context != null) {
											((TextView)((Activity) context).findViewById(R.id.team_chosed_title)).setText(clubName);
										}
										// Picasso loads the image asynchronously into the logo
										// view; it refuses an empty path, so a team without a logo
										// keeps the view as it is.
										if (!TextUtils.isEmpty(teamLogo)) {
											Picasso.with(context).load(teamLogo).into(((ImageView)((Activity) context).findViewById(R.id.image_equipe_favourite)));
										}
										// A non-empty link makes the ticketing text clickable; the
										// listener is set once per run of this task.
										if (!TextUtils.isEmpty(teamLink)) {
											((TextView)((Activity) context).findViewById(R.id.text_team_billeterie)).setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													// Opens the ticket page with the link and the league
													// type this task was built with.
													Intent i = new Intent(context, BilletterieWebViewActivity.class);
													i.putExtra("link", teamLink);
													i.putExtra("league", leagueType);
													context.startActivity(i);
												}
											});
										} else {
                                            // With no ticket link, the ScrollView's layout params
                                            // are replaced by wrap-content size with zero margins,
                                            // which also drops any RelativeLayout rules it had,
                                            // and the ticket text is removed from the layout with
                                            // GONE.
                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                            params.setMargins(0, 0, 0, 0);
                                            ((ScrollView) ((Activity) context).findViewById(R.id.scroll_layout)).setLayoutParams(params);
                                            ((TextView) ((Activity) context).findViewById(R.id.text_team_billeterie)).setVisibility(View.GONE);
                                        }
									}
								});
							} else {
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Only the name is shown here, and only when the layout
										// contains fav_current_team.
										if (context != null && ((Activity) context).findViewById(R.id.fav_current_team) != null) {
											if (clubName != null) {
												((TextView)((Activity) context).findViewById(R.id.fav_current_team)).setText(clubName);
											}
										}
									}
								});
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// Logs any failure; with no onPostExecute, nothing else reacts to it.
			ex.printStackTrace();
		}

		return null;
	}
}
