/*
 * Downloads a league's results, turns each round and its matches into LeagueItem and MatchItem
 * objects, and shows them in the HeaderListView on screen. The list starts scrolled past the
 * leading rounds whose date falls outside the current month. A modal spinner is shown in
 * onPreExecute. The parsing happens in doInBackground, which posts the adapter and scroll update
 * to the UI thread itself and always returns null. onPostExecute then only closes the dialog. Any
 * missing key, wrong status or failure leaves the list unchanged but still dismisses the spinner.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import fr.welriren.LeagueFragment;
import fr.welriren.MainActivity;
import fr.welriren.R;
import fr.welriren.adapter.LeagueResultAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.GuestTeamItem;
import fr.welriren.items.HomeTeamItem;
import fr.welriren.items.LeagueItem;
import fr.welriren.items.MatchItem;
import fr.welriren.views.HeaderListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLeagueAllResultJsonData extends AsyncTask<String, Void, JSONObject>{

	private ProgressDialog progressDialog;
	private Context context;
	private List<LeagueItem> leagues;
	/**
	 * Counts the leading rounds dated outside the current month. It is shared with the UI-thread
	 * runnable, which turns it into a scroll offset.
	 */
	private int incrementValue = 0;
	/**
	 * Latch that stops the counting at the first round in the current month. Later rounds are
	 * never counted, even if they fall in another month.
	 */
	private boolean canEnter = true;
	
	
	public GetLeagueAllResultJsonData(Context context,LeagueFragment leagueFragment){
		this.context = context;
		progressDialog = new ProgressDialog(context);
	}
	
	/**
	 * The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
	 */
	@Override
	protected void onPreExecute() {
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Because this runs after show(), it replaces the dialog's own layout, leaving only a bare
		// ProgressBar.
		progressDialog.setContentView(new ProgressBar(context));
		super.onPreExecute();
	}
	
	@Override
	protected JSONObject doInBackground(String... params) {
		
		JSONObject jo = null;
		
		try{
			// params[0] is the address passed to execute(). A null response skips all parsing, so
			// only the spinner is dismissed.
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			Log.d("lnv_debug", "params[0] "+params[0]);
			if(responseString != null){
				jo = new JSONObject(responseString);
				if(jo.has("status")){
					String status = jo.getString("status");
					if(status.equalsIgnoreCase("ok")){
						if(jo != null && jo.has("response")){
							JSONObject jsonResponce = jo.getJSONObject("response");
							JSONArray jArrLeague = jsonResponce.getJSONArray("result");
							// A missing "result" array throws before this list is created. The
							// exception goes to the catch-all and no adapter is set.
							leagues = new ArrayList<LeagueItem>();
							for(int i= 0 ; i<jArrLeague.length();i++){
								JSONObject jObjectLeag = jArrLeague.getJSONObject(i);
								LeagueItem league = new LeagueItem();
								String matchDate = jObjectLeag.getString("match_date");
								league.setLeagueId(jObjectLeag.getString("league_id"));
								league.setLeagueName(jObjectLeag.getString("league_name"));
								league.setMatchsDate(jObjectLeag.getString("match_date"));
								league.setRoundName(jObjectLeag.getString("round_name"));
																
								// Count the leading rounds that are not in the current month
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								Date date;
								try {
									date = sdf.parse(matchDate);
									Calendar cal = Calendar.getInstance();  
							        cal.setTime(date); 
							        
							        Calendar cal2 = Calendar.getInstance();  
							        // Only the MONTH field is compared, so a round in the same
							        // month of another year also closes the latch. Example: rounds
							        // in January, February and March, read during March, give
							        // incrementValue 2.
							        if(cal.get(Calendar.MONTH) != cal2.get(Calendar.MONTH) && canEnter){
							        	incrementValue++;
							        }else{
							        	canEnter = false;
							        }
								} catch (ParseException e) {
									// An unparseable date neither counts the round nor closes the
									// latch, so the next round decides.
									e.printStackTrace();
								}
								
								// Every match must have home_team and guest_team objects. A
								// missing key aborts the whole parse, not just that match.
								JSONArray jArrMatch = jObjectLeag.getJSONArray("match");
								List<MatchItem> listMatchs = new ArrayList<MatchItem>();
								for(int k= 0; k< jArrMatch.length();k++){
									JSONObject jObjectMatch = jArrMatch.getJSONObject(k);
									MatchItem match = new MatchItem();
									match.setId(jObjectMatch.getString("match_id"));
									match.setCurrent(jObjectMatch.getString("current"));
									HomeTeamItem hmItem = new HomeTeamItem();
									JSONObject jObjectHomeTeam = jObjectMatch.getJSONObject("home_team");
									hmItem.setName(jObjectHomeTeam.getString("team_name"));
									hmItem.setId(jObjectHomeTeam.getString("team_id"));
									hmItem.setNumberWonSetInGivenMatch(jObjectHomeTeam.getString("wonset"));
									match.setTeamItem(hmItem);
									GuestTeamItem gItem = new GuestTeamItem();
									JSONObject jObjectGuestTeam = jObjectMatch.getJSONObject("guest_team");
									gItem.setName(jObjectGuestTeam.getString("team_name"));
									gItem.setId(jObjectGuestTeam.getString("team_id"));
									gItem.setNumberWonSetInGivenMatch(jObjectGuestTeam.getString("wonset"));
									match.setGuestItem(gItem);
									listMatchs.add(match);
								}
								league.setMatchs(listMatchs);
								leagues.add(league);
							}
							
							((MainActivity)context).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Guards against the list view not being in the current layout
									// when the runnable runs.
									if(context != null && ((Activity) context).findViewById(R.id.headerListView) != null){
										// The cast holds because leagues is always built as an
										// ArrayList above.
										LeagueResultAdapter leagueAdapter = new LeagueResultAdapter(context, (ArrayList<LeagueItem>) leagues);
										((HeaderListView)((MainActivity)context).findViewById(R.id.headerListView)).setAdapter(leagueAdapter);
										// The scroll offset multiplies the count of earlier rounds
										// by a fixed number of rows per round: 7 for "LAF" and 8
										// otherwise. For example, 3 earlier rounds select row 21
										// or 24. An empty result array selects the first row.
										if(!leagues.isEmpty() && leagues.get(0).getLeagueId().equalsIgnoreCase("LAF")){
											((HeaderListView)((MainActivity)context).findViewById(R.id.headerListView)).getListView().setSelection(7*incrementValue);
										}else{
											((HeaderListView)((MainActivity)context).findViewById(R.id.headerListView)).getListView().setSelection(8*incrementValue);
										}
									}
								}
							});
						}
					}
				}
			}
		}catch(Exception e){
			// This also catches a ClassCastException when the context is not a MainActivity.
			Log.d("lnv_debug", "exception "+e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Runs whether or not the parse succeeded, since result is always null.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}
}
