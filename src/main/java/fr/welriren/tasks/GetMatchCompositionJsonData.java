/*
 * Downloads a match lineup in the background, turns it into four lists of team members (home and
 * guest starters and substitutes) and fills the current screen with them. A spinner dialog that
 * cannot be cancelled is shown in onPreExecute and dismissed in onPostExecute. doInBackground
 * downloads and parses the JSON, then posts a Runnable to the UI thread that writes starter names
 * into six fixed text views per side and binds each substitute list to a ListView. The four list
 * fields pass data from the background step to that Runnable, and the context must be an Activity
 * whose layout holds those views.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.welriren.R;
import fr.welriren.adapter.RemplacantListAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.TeamMemberItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMatchCompositionJsonData extends AsyncTask<String, Void, JSONObject> {

	/**
	 * Starters are the only entries whose position is read, and it chooses which text view shows
	 * each name.
	 */
	private List<TeamMemberItem> homePlayers;
	/**
	 * Substitutes are parsed without a position and are only shown in a list.
	 */
	private List<TeamMemberItem> homeSubstitutePlayers;
	private List<TeamMemberItem> guestPlayers;
	private List<TeamMemberItem> guestSubstitutePlayers;
	private ProgressDialog progressDialog;
	
	private Context context;  
	
	/**
	 * The context is kept both for the dialog and for the later casts to Activity, so a
	 * non-Activity context raises a ClassCastException that the catch in doInBackground swallows.
	 */
	public GetMatchCompositionJsonData(Context _context){		
		this.context = _context;
		this.progressDialog = new ProgressDialog(this.context);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog.setIndeterminate(true);
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    progressDialog.setCancelable(false);
	    progressDialog.show();
	    // Called after show(), so the dialog displays only a bare ProgressBar in place of its
	    // default layout.
	    progressDialog.setContentView(new ProgressBar(this.context));
	    super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... url) {
		try {
			// Only the first URL argument is used; a null response skips all parsing, and the
			// screen stays unchanged.
			String responseString = IOManager.getInstance().getHttpResponse(url[0]);

			if (responseString != null) {
				JSONObject result = new JSONObject(responseString);
				// The status check ignores case, so a status of "OK" or "ok" passes.
				if (result.has("status")
						&& result.getString("status")
								.equalsIgnoreCase("ok")) {					
					if (result != null && result.has("response")) {
						// The lineup must sit under response.composition; a missing key or wrong
						// type throws a JSONException, which is caught below before any view is
						// touched.
						JSONObject composition = result.getJSONObject("response").getJSONObject("composition");
						
						// Each side holds a "player" array of starters and a "substitute" array,
						// and both arrays are required.
						JSONObject HomePlayersJson = composition.getJSONObject("home_player");
						JSONArray homePlayersJson = HomePlayersJson.getJSONArray("player");
						homePlayers = new ArrayList<TeamMemberItem>();
						for (int i = 0; i < homePlayersJson.length(); i++) {
							TeamMemberItem playerItem = new TeamMemberItem();
							
							JSONObject playerjson = homePlayersJson.getJSONObject(i);
							
							playerItem.setId(playerjson.getInt("player_id"));
							playerItem.setName(playerjson.getString("player_name"));
							playerItem.setRole(playerjson.getString("player_role"));
							// A non-integer player_position throws and aborts the whole parse.
							playerItem.setPosition(playerjson.getInt("player_position"));
							
							homePlayers.add(playerItem);
						}
						
						JSONArray homePlayerSubsJson = HomePlayersJson.getJSONArray("substitute");
						homeSubstitutePlayers = new ArrayList<TeamMemberItem>();
						for (int i = 0; i < homePlayerSubsJson.length(); i++) {
							TeamMemberItem playerItem = new TeamMemberItem();
							
							JSONObject playerjson = homePlayerSubsJson.getJSONObject(i);
							
							playerItem.setId(playerjson.getInt("player_id"));
							playerItem.setName(playerjson.getString("player_name"));
							playerItem.setRole(playerjson.getString("player_role"));
							
							homeSubstitutePlayers.add(playerItem);
						}
						
						JSONObject GuestPlayersJson = composition.getJSONObject("guest_player");
						JSONArray guestPlayersJson = GuestPlayersJson.getJSONArray("player");
						guestPlayers = new ArrayList<TeamMemberItem>();
						for (int i = 0; i < guestPlayersJson.length(); i++) {
							TeamMemberItem playerItem = new TeamMemberItem();
							
							JSONObject playerjson = guestPlayersJson.getJSONObject(i);
							
							playerItem.setId(playerjson.getInt("player_id"));
							playerItem.setName(playerjson.getString("player_name"));
							playerItem.setRole(playerjson.getString("player_role"));
							playerItem.setPosition(playerjson.getInt("player_position"));
							
							guestPlayers.add(playerItem);
						}
						
						JSONArray guestPlayerSubsJson = GuestPlayersJson.getJSONArray("substitute");
						guestSubstitutePlayers = new ArrayList<TeamMemberItem>();
						for (int i = 0; i < guestPlayerSubsJson.length(); i++) {
							TeamMemberItem playerItem = new TeamMemberItem();
							
							JSONObject playerjson = guestPlayerSubsJson.getJSONObject(i);
							
							playerItem.setId(playerjson.getInt("player_id"));
							playerItem.setName(playerjson.getString("player_name"));
							playerItem.setRole(playerjson.getString("player_role"));
							
							guestSubstitutePlayers.add(playerItem);
						}						
						
						((Activity)context).runOnUiThread(new Runnable() {
							
							public void run() {								
								for (int i = 0; i < homePlayers.size(); i++) {
									// Positions 1 to 6 map to home_player1 to home_player6, so a
									// starter at position 3 appears in home_player3; any other
									// position leaves that player off the screen.
									switch(homePlayers.get(i).getPosition())
									{
							          case 1: 
							        	  ((TextView)((Activity)context).findViewById(R.id.home_player1)).setText(homePlayers.get(i).getName());
							            break;
							          case 2:
							        	  ((TextView)((Activity)context).findViewById(R.id.home_player2)).setText(homePlayers.get(i).getName());
							            break;
							          case 3:
							        	  ((TextView)((Activity)context).findViewById(R.id.home_player3)).setText(homePlayers.get(i).getName());
							            break;
							          case 4:
							        	  ((TextView)((Activity)context).findViewById(R.id.home_player4)).setText(homePlayers.get(i).getName());
							            break;
							          case 5:
							        	  ((TextView)((Activity)context).findViewById(R.id.home_player5)).setText(homePlayers.get(i).getName());
							            break;
							          case 6:
							        	  ((TextView)((Activity)context).findViewById(R.id.home_player6)).setText(homePlayers.get(i).getName());
							          default:
									}
								}
								
								for (int i = 0; i < guestPlayers.size(); i++) {								
									// The same position mapping as for the home side, applied to
									// the guest_player views.
									switch(guestPlayers.get(i).getPosition())
									{
							          case 1: 
							        	  ((TextView)((Activity)context).findViewById(R.id.guest_player1)).setText(guestPlayers.get(i).getName());
							            break;
							          case 2:
							        	  ((TextView)((Activity)context).findViewById(R.id.guest_player2)).setText(guestPlayers.get(i).getName());
							            break;
							          case 3:
							        	  ((TextView)((Activity)context).findViewById(R.id.guest_player3)).setText(guestPlayers.get(i).getName());
							            break;
							          case 4:
							        	  ((TextView)((Activity)context).findViewById(R.id.guest_player4)).setText(guestPlayers.get(i).getName());
							            break;
							          case 5:
							        	  ((TextView)((Activity)context).findViewById(R.id.guest_player5)).setText(guestPlayers.get(i).getName());
							            break;
							          case 6:
							        	  ((TextView)((Activity)context).findViewById(R.id.guest_player6)).setText(guestPlayers.get(i).getName());
							          default:
									}
								}
								
								ListView list_remplacant_home = (ListView) ((Activity)context).findViewById(R.id.list_remplacant_home);
								
								// The adapter takes the whole substitute list, so an empty array
								// gives an empty list view.
								RemplacantListAdapter homeSubsListAdapter = new RemplacantListAdapter(homeSubstitutePlayers, context);
								list_remplacant_home.setAdapter(homeSubsListAdapter);
								
								
								ListView list_remplacant_guest = (ListView) ((Activity)context).findViewById(R.id.list_remplacant_guest);
								
								RemplacantListAdapter guestSubsListAdapter = new RemplacantListAdapter(guestSubstitutePlayers, context);
								list_remplacant_guest.setAdapter(guestSubsListAdapter);
							}
						});						
					}					
				}				
			}			
		} catch (Exception e) {
			// Network, parsing and cast errors all end here and are only printed, so the user
			// simply sees no lineup.
			e.printStackTrace();
		}
		// The result is always null; the lineup reaches the screen through the posted Runnable,
		// not through onPostExecute.
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {	  
		// Runs on the UI thread after doInBackground on success or failure, so the blocking dialog
		// is always removed.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}	
}
