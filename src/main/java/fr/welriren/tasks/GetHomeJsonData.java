/*
 * Downloads the home feed from the URL given to execute and turns it into two collections:
 * ArticleItem objects from the carousel, and LeagueItem objects from the result section, each
 * league holding its MatchItem list with home and guest teams. Still inside doInBackground, it
 * posts a Runnable to the UI thread. That Runnable fills the HomeFragment carousel, indicator,
 * article title and date, details button and league list. When a last match is present, it also
 * shows that match's date and score and starts two more tasks for its clubs. A spinner dialog
 * covers the whole run, and PageChangeListener keeps the article texts in step with the carousel
 * page.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.welriren.ArticleDetailsActivity;
import fr.welriren.HomeFragment;
import fr.welriren.MainActivity;
import fr.welriren.R;
import fr.welriren.adapter.ImageSlideAdapter;
import fr.welriren.adapter.LnvResultAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.ArticleItem;
import fr.welriren.items.GuestTeamItem;
import fr.welriren.items.HomeTeamItem;
import fr.welriren.items.LeagueItem;
import fr.welriren.items.MatchItem;
import fr.welriren.utils.DateAndHoursUtils;
import fr.welriren.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHomeJsonData extends AsyncTask<String, Void, JSONObject>{

	/**
	 * Must be a MainActivity, since it is cast for runOnUiThread and to Activity for preference
	 * reads. It also serves for the dialog, the resources and starting ArticleDetailsActivity.
	 */
	private Context context;
	private HomeFragment mFragment;
	/**
	 * Month names from R.array.month_list, loaded during parsing and handed to DateAndHoursUtils
	 * for every article date shown, including the dates PageChangeListener shows later.
	 */
	private String[] months;	
	/**
	 * Carousel articles in feed order. The pager adapter, the title and date texts and the details
	 * button all index this list with the pager's current item.
	 */
	private List<ArticleItem> articles;
	
	/**
	 * Shared by every instance and replaced by a new ArrayList on each parse that reaches the
	 * result section; the cast to ArrayList when building LnvResultAdapter relies on that.
	 */
	public static List<LeagueItem> leagues;
	
	private ProgressDialog progressDialog;
		
	    public GetHomeJsonData(Context mContext, HomeFragment mFragment){
	    	this.context = mContext;
	    	this.mFragment = mFragment;progressDialog = new ProgressDialog(context);
	    }

	    @Override
	    protected void onPreExecute() {
	    	progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the spinner stays up until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			// Called after show, so the dialog's content is swapped for a bare ProgressBar.
			progressDialog.setContentView(new ProgressBar(context));
	    	super.onPreExecute();
	    }
	    
	    @Override
	    protected JSONObject doInBackground(String... arg0) { 
	      try {
	    	// Only the first execute argument is used, as the feed URL. A null response skips all
	    	// parsing and leaves the views untouched.
	    	String responseString = IOManager.getInstance().getHttpResponse(arg0[0]);
	        if (responseString != null) {
	          JSONObject result = new JSONObject(responseString);
	          // The status must be "ok" in any letter case, e.g. "OK". Any other status builds
	          // nothing and posts no UI update, though the dialog is still dismissed.
	          if (result.has("status") && result.getString("status").equalsIgnoreCase("ok")){
	          if (result != null && result.has("response")) {
	        	JSONObject response = result.getJSONObject("response");  
	        	JSONObject home = response.getJSONObject("home");
	        	JSONArray carousel = home.getJSONArray("carousel");
	            articles = new ArrayList<ArticleItem>();
	            // Loaded here so that both the Runnable and PageChangeListener find the month
	            // names set before they format dates.
	            months = context.getResources().getStringArray(R.array.month_list);
	            
	            // Every carousel entry must carry all six article keys. A missing key throws a
	            // JSONException that ends the whole parse at the outer catch, before the UI
	            // Runnable is posted.
	            for(int i = 0 ; i < carousel.length() ; i++){
	            	JSONObject carouselItem = carousel.getJSONObject(i);
	            	ArticleItem article = new ArticleItem();
	            	article.setId(carouselItem.getString("article_id"));
	            	article.setTitle(carouselItem.getString("article_title"));
	            	article.setContent(carouselItem.getString("article_content"));
	            	article.setDate(carouselItem.getString("article_date"));
	            	article.setDescription(carouselItem.getString("article_description"));
	            	article.setPictureLink(carouselItem.getString("article_picture"));
	            	
	            	articles.add(article);
	            }
	            	            
	            JSONArray leagueJson = home.getJSONArray("result");
	            leagues = new ArrayList<LeagueItem>();
	            for(int i = 0 ; i < leagueJson.length() ; i++){
	            	JSONObject leagueItem = leagueJson.getJSONObject(i);
	            	LeagueItem league = new LeagueItem();
	            	league.setLeagueId(leagueItem.getString("league_id"));
	            	league.setLeagueName(leagueItem.getString("league_name"));
	            	league.setMatchsDate(leagueItem.getString("match_date"));
	            	league.setRoundName(leagueItem.getString("round_name"));
	            	
	            	JSONArray arrayMatchs = leagueItem.getJSONArray("match");
	            	List<MatchItem> matches = new ArrayList<MatchItem>();
	            	// Each league's match array gives one MatchItem per entry, and won sets are
	            	// kept as strings for both teams.
	            	for(int j = 0 ; j < arrayMatchs.length() ; j++){
	            		JSONObject matchs = arrayMatchs.getJSONObject(j);
	            		MatchItem match = new MatchItem();
	            		match.setId(matchs.getString("match_id"));
	            		match.setCurrent(matchs.getString("current"));
	            		HomeTeamItem homeTeam = new HomeTeamItem();
	            		JSONObject homeTeamJson = matchs.getJSONObject("home_team");
	            		homeTeam.setName(homeTeamJson.getString("team_name"));
	            		homeTeam.setId(homeTeamJson.getString("team_id"));
	            		homeTeam.setNumberWonSetInGivenMatch(homeTeamJson.getString("wonset"));	            		
	            		match.setTeamItem(homeTeam);
	            		GuestTeamItem guestTeam = new GuestTeamItem();
	            		JSONObject guestTeamJson = matchs.getJSONObject("guest_team");
	            		guestTeam.setName(guestTeamJson.getString("team_name"));
	            		guestTeam.setId(guestTeamJson.getString("team_id"));
	            		guestTeam.setNumberWonSetInGivenMatch(guestTeamJson.getString("wonset"));	            		
	            		match.setGuestItem(guestTeam);
	            		
	            		matches.add(match);
	            	}
	            	league.setMatchs(matches);
	            	leagues.add(league);
	            }	            	            
	            ((MainActivity)context).runOnUiThread(new Runnable(){
					
					@Override
					public void run() {
						// A fresh ImageSlideAdapter is set first, so the indicator binds to a
						// pager that already has its pages.
						mFragment.getmViewPager().setAdapter(new ImageSlideAdapter(context , articles));
			    		mFragment.getmIndicator().setViewPager(mFragment.getmViewPager());	
			    		// The title, date and details button follow the current carousel article;
			    		// an empty carousel leaves them as they are.
			    		if (!articles.isEmpty()) {
				    		// The pager has just received its adapter, so its current item is
				    		// normally the first page, index 0.
				    		mFragment.getImgNameTxt().setText(articles.get(mFragment.getmViewPager().getCurrentItem()).getTitle()+"");
				    		mFragment.getmIndicator().setOnPageChangeListener(new PageChangeListener());       
				    		mFragment.getArticleDate().setText(DateAndHoursUtils.convertStringToDate(articles.get(mFragment.getmViewPager().getCurrentItem()).getDate(),months)+"");
				    		// The listener reads the current item when tapped, so it opens
				    		// whichever article is on screen at that moment.
				    		mFragment.getMoreDetailsImage().setOnClickListener(new View.OnClickListener(){
			    			
				    			@Override
				    			public void onClick(View arg0) {							
				    				Intent intent = new Intent(context, ArticleDetailsActivity.class);
				    				// The "description" extra carries the article content, not its
				    				// description field.
				    				intent.putExtra("date", DateAndHoursUtils.convertStringToDate(articles.get(mFragment.getmViewPager().getCurrentItem()).getDate(),months));
				    				intent.putExtra("description", articles.get(mFragment.getmViewPager().getCurrentItem()).getContent());
				    				intent.putExtra("image", articles.get(mFragment.getmViewPager().getCurrentItem()).getPictureLink());
				    				intent.putExtra("title", articles.get(mFragment.getmViewPager().getCurrentItem()).getTitle());
				    				context.startActivity(intent);
				    			}
				    		});	
			    		}
			    		
			    		// Activate the headerListView
			    		mFragment.getHeaderListView().setAdapter(new LnvResultAdapter(context, (ArrayList<LeagueItem>) leagues));
					
						// isNull is true both for an absent key and for a JSON null, and either
						// case skips the last-match block.
						if(!home.isNull("lastmatch")){
							String lastMatchDate, lastMatchWonSetHome, lastMatchWonSetGuest;int guestTeamId , homeTeamId;
							try {
								JSONObject lastMatchJson =  home.getJSONObject("lastmatch");
								lastMatchDate = lastMatchJson.getString("date");
								lastMatchWonSetHome = lastMatchJson.getString("wonset_home");
								lastMatchWonSetGuest = lastMatchJson.getString("wonset_guest");
								// The team ids are read with getInt. A value that can't be read as
								// a number throws a JSONException, caught below, which skips both
								// club tasks and the texts.
								guestTeamId = lastMatchJson.getInt("id_guest_team");
								homeTeamId = lastMatchJson.getInt("id_home_team");
								// The league_type preference ("" if unset) serves both as the home
								// task's constructor argument and as the league_id query value;
								// club_id is the home or guest team id.
								new GetSingleTeamInfoJsonData(context,SharedPreferencesUtils.readPreferences((Activity)context, "league_type", "")).execute("http://api.example/league/feed/club/club_home.json?league_id="+SharedPreferencesUtils.readPreferences((Activity)context, "league_type", "")+"&club_id="+homeTeamId);
								new GetSingleTeamGuestInfoJsonData(context).execute("http://api.example/league/feed/club/club_home.json?league_id="+SharedPreferencesUtils.readPreferences((Activity)context, "league_type", "")+"&club_id="+guestTeamId);
								// Without a fragment view the texts are skipped, but both club
								// tasks have already been started by this point.
								if(mFragment.getView()!=null){
									TextView dateTextview = (TextView) mFragment.getView().findViewById(R.id.last_match_date);
									dateTextview.setText(DateAndHoursUtils.convertStringToDateForTITLEHeader(lastMatchDate,context.getResources().getStringArray(R.array.month_list)));
									TextView wonsetTextview = (TextView) mFragment.getView().findViewById(R.id.score);
									// Shown as home sets then guest sets, e.g. "3 - 1".
									wonsetTextview.setText(lastMatchWonSetHome + " - " + lastMatchWonSetGuest);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
			    		}
					}					
				});

	          }
	          }
	        }
	      } catch (Exception e) {
	    	  // Any exception, including a failed cast of context, is printed and dropped. Fields
	    	  // assigned before the failure keep their new values.
	    	  e.printStackTrace();
	      }

	    // Results reach the screen only through the posted Runnable, so this method always returns
	    // null.
	    return null;
	    }
	    
	    @Override
	    protected void onPostExecute(JSONObject result) {
	        	// Runs after doInBackground whether parsing worked or not.
	        	progressDialog.dismiss();
			super.onPostExecute(result);
	    }
	    
	    private class PageChangeListener implements ViewPager.OnPageChangeListener {
			
			@Override
			public void onPageScrollStateChanged(int state) {
				 // Acting only when scrolling settles to idle updates the texts once per swipe
				 // rather than during the drag.
				 if (state == ViewPager.SCROLL_STATE_IDLE) {
					 if(articles!=null){
				    		mFragment.getImgNameTxt().setText(articles.get(mFragment.getmViewPager().getCurrentItem()).getTitle()+"");
				    		mFragment.getArticleDate().setText(DateAndHoursUtils.convertStringToDate(articles.get(mFragment.getmViewPager().getCurrentItem()).getDate(),months)+"");
				    		// The click listener is replaced on each settle. Like the first one,
				    		// it reads the current item at tap time.
				    		mFragment.getMoreDetailsImage().setOnClickListener(new View.OnClickListener(){
				    			
				    			@Override
				    			public void onClick(View arg0) {							
				    				Intent intent = new Intent(context, ArticleDetailsActivity.class);
				    				intent.putExtra("date", DateAndHoursUtils.convertStringToDate(articles.get(mFragment.getmViewPager().getCurrentItem()).getDate(),months));
				    				intent.putExtra("description", articles.get(mFragment.getmViewPager().getCurrentItem()).getContent());
				    				intent.putExtra("image", articles.get(mFragment.getmViewPager().getCurrentItem()).getPictureLink());
				    				intent.putExtra("title", articles.get(mFragment.getmViewPager().getCurrentItem()).getTitle());
				    				context.startActivity(intent);
				    			}
				    		});	
					 }
				}
			}

			/**
			 * Left empty, because every update happens in onPageScrollStateChanged.
			 */
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int arg0) {}
	    }
}
