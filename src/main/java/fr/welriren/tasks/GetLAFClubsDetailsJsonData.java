/*
 * Downloads a club feed from the URL given to execute and turns each entry of response.club_info
 * into a ClubItem. Each item carries the club's contact details, venue, and home and guest kit
 * colours, and all items go into the static clubs list. Nothing is returned and no onPostExecute
 * is defined, so that list is the only output.
 */
package fr.welriren.tasks;

import android.os.AsyncTask;

import fr.welriren.io.IOManager;
import fr.welriren.items.ClubItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLAFClubsDetailsJsonData extends AsyncTask<String, Void, JSONObject>{

	/**
	 * Shared by all instances. A new list is assigned before the loop, so a parse that fails
	 * midway leaves only the clubs read so far.
	 */
	public static List<ClubItem> clubs;
		
	    @Override
	    protected JSONObject doInBackground(String... arg0) { 
	      try {
	    	// Only the first execute argument is used, and a null response leaves clubs as it was.
	    	String responseString = IOManager.getInstance().getHttpResponse(arg0[0]);
	        if (responseString != null) {
	          JSONObject result = new JSONObject(responseString);
	          // No status field is checked here; the presence of "response" is enough.
	          if (result != null && result.has("response")) {
	        	JSONObject response = result.getJSONObject("response");  
	            JSONArray clubInfoJson = response.getJSONArray("club_info");
	            clubs = new ArrayList<ClubItem>();
	            for(int i = 0 ; i < clubInfoJson.length() ; i++){
	            	JSONObject clubItemJson = clubInfoJson.getJSONObject(i);
	            	ClubItem club = new ClubItem();
	            	club.setId(clubItemJson.getString("club_id"));
	            	club.setParcours(clubItemJson.getString("parcours"));
	            	club.setDateOfFondation(clubItemJson.getJSONObject("coordonnees").getString("date de fondation"));
	            	club.setAdresse(clubItemJson.getJSONObject("coordonnees").getString("adresse"));
	            	club.setStatus(clubItemJson.getJSONObject("coordonnees").getString("statut"));
	            	club.setTelephone(clubItemJson.getJSONObject("coordonnees").getString("telephone"));
	            	// The venue may be a single object or an array. get throws a JSONException if
	            	// the key is absent, which ends the parse.
	            	if(clubItemJson.get("salle") instanceof JSONObject){
	            		club.setSalleName(clubItemJson.getJSONObject("salle").getString("salle"));
	            		club.setSalleTelephone(clubItemJson.getJSONObject("salle").getString("telephone"));
	            		club.setSalleCapacite(clubItemJson.getJSONObject("salle").getString("capacite"));
		            	club.setSalleRevetement(clubItemJson.getJSONObject("salle").getString("revetement"));
	            	}else{
	            		// For an array only the first venue is kept, and an empty array throws at
	            		// get(0).
	            		club.setSalleName(((JSONObject) clubItemJson.getJSONArray("salle").get(0)).getString("salle"));
        				club.setSalleTelephone(((JSONObject) clubItemJson.getJSONArray("salle").get(0)).getString("telephone"));
        				club.setSalleCapacite(((JSONObject) clubItemJson.getJSONArray("salle").get(0)).getString("capacite"));
		            	club.setSalleRevetement(((JSONObject) clubItemJson.getJSONArray("salle").get(0)).getString("revetement"));
	            	}
	            	
	            	club.setMaillotColorGuest(clubItemJson.getJSONObject("equipements").getJSONObject("guest").getString("maillot"));
	            	club.setShortColorGuest(clubItemJson.getJSONObject("equipements").getJSONObject("guest").getString("short"));
	            	club.setMaillotColorHome(clubItemJson.getJSONObject("equipements").getJSONObject("home").getString("maillot"));
	            	club.setShortColorHome(clubItemJson.getJSONObject("equipements").getJSONObject("home").getString("short"));
	            	
	            	clubs.add(club);
	            }	            	            
	          }
	        }
	      } catch (Exception e) {
	    	  // Any exception, JSON or cast, is printed and swallowed, and null is still returned.
	    	  e.printStackTrace();
	      }

	    return null;
	  }
	}
