/*
 * Shows one match in three tabs (live, composition and statistics), each a toggle button paired
 * with a layout. A tab click shows its layout and unchecks the other two buttons. It then cancels
 * whatever download is held in currentTask, starts a new task for the match feed and stores that
 * task as currentTask. The league code inside the match id picks the header and table colours.
 * onCreate ends by clicking the live tab, the refresh menu re-clicks whichever tab is checked, and
 * onDestroy cancels the last task.
 */
package fr.welriren;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import fr.welriren.tasks.GetLiveMatchStatsJsonData;
import fr.welriren.tasks.GetMatchCompositionJsonData;
import fr.welriren.tasks.GetMatchStatsJsonData;

import org.json.JSONObject;

public class MatchDetailsActivity extends ActionBarActivity {
	private String matchId;
	private ToggleButton liveButton;
	private ToggleButton compositionButton;
	private ToggleButton statsButton;
	private LinearLayout compositionLayout;
	private LinearLayout liveLayout;
	private LinearLayout statistiqueLayout;
	/**
	 * Last task started by any tab, kept so that the next tab click, a refresh or onDestroy can
	 * cancel it.
	 */
	private AsyncTask<String, Void, JSONObject> currentTask;

	private View headerLive;
	private View tableResult;
	private View headerLiveResult;
	private View statsResultsLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Status bar colouring needs API 21, so older devices keep the theme's bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.blue));
		}
		setContentView(R.layout.activity_match_details);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header_action_bar));
		// The starting intent must carry a match_id extra, because matchId is used below with no
		// null check, both in the colour choice and in every feed URL.
		Bundle args = getIntent().getExtras();
		matchId = args.getString("match_id");
		
		compositionButton =  (ToggleButton) findViewById(R.id.composition_btn);
		statsButton =  (ToggleButton) findViewById(R.id.stats_button);
		liveButton =  (ToggleButton) findViewById(R.id.live_button);
		
		compositionLayout =	 (LinearLayout) findViewById(R.id.composition_layout);
		liveLayout =  (LinearLayout) findViewById(R.id.match_live_part);
		statistiqueLayout = (LinearLayout) findViewById(R.id.statistiques_layout_parenty);
		
		
		headerLive =findViewById(R.id.header_live_layout);
		tableResult  =findViewById(R.id.table_result_layout);
		headerLiveResult =findViewById(R.id.header_live_result);
		statsResultsLayout = findViewById(R.id.stats_table_results_layout);
		
		
		// The league code found in the id picks the palette, e.g. an id containing LBM gets the
		// green pair, while an id with none of the three codes leaves the layout's own
		// backgrounds.
		if(matchId.contains("LAM")){
			headerLive.setBackgroundColor(getResources().getColor(R.color.blue));
			tableResult.setBackgroundColor(getResources().getColor(R.color.blue_light_lnv));
			headerLiveResult.setBackgroundColor(getResources().getColor(R.color.blue));
			statsResultsLayout.setBackgroundColor(getResources().getColor(R.color.blue_light_lnv));
		}else if(matchId.contains("LBM")){
			headerLive.setBackgroundColor(getResources().getColor(R.color.green_lnv));
			tableResult.setBackgroundColor(getResources().getColor(R.color.green_light_lnv));
			statsResultsLayout.setBackgroundColor(getResources().getColor(R.color.green_light_lnv));
			headerLiveResult.setBackgroundColor(getResources().getColor(R.color.green_lnv));
		}else if(matchId.contains("LAF")){
			headerLive.setBackgroundColor(getResources().getColor(R.color.rose_lnv));
			tableResult.setBackgroundColor(getResources().getColor(R.color.rose_light_lnv));
			statsResultsLayout.setBackgroundColor(getResources().getColor(R.color.rose_light_lnv));
			headerLiveResult.setBackgroundColor(getResources().getColor(R.color.rose_lnv));

		}
		statsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				compositionLayout.setVisibility(View.GONE);
				statistiqueLayout.setVisibility(View.VISIBLE);
				liveLayout.setVisibility(View.GONE);
				// Cancelling before starting stops a slower earlier request, perhaps from another
				// tab, from delivering its result after this one, since a cancelled AsyncTask runs
				// onCancelled instead of onPostExecute.
				if(null != currentTask ){
					currentTask.cancel(true);
				}
				GetMatchStatsJsonData refreshTask = new GetMatchStatsJsonData(MatchDetailsActivity.this);
					refreshTask.execute("http://feeds.example/Ligue_National_de_Volley/feed/match_stat/get.json?match_id="+matchId);
					currentTask = refreshTask;
				// A ToggleButton flips its own state before this listener runs, so clicking the
				// tab that is already active would uncheck it; forcing all three states here keeps
				// exactly one tab checked.
				liveButton.setChecked(false);
				compositionButton.setChecked(false);
				statsButton.setChecked(true);
			}
		});

		compositionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				compositionLayout.setVisibility(View.VISIBLE);
				statistiqueLayout.setVisibility(View.GONE);
				liveLayout.setVisibility(View.GONE);
				liveButton.setChecked(false);
				compositionButton.setChecked(true);
				statsButton.setChecked(false);
				if(null != currentTask ){
					
					currentTask.cancel(true);
				}
				GetMatchCompositionJsonData refreshTask = new GetMatchCompositionJsonData(MatchDetailsActivity.this);
					// Reads the same match_live feed as the live tab; only the task class that
					// handles the reply differs.
					refreshTask.execute("http://feeds.example/Ligue_National_de_Volley/feed/match_live/get.json?match_id="+matchId);
					currentTask = refreshTask;
			}
		});
		
		
		liveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				compositionLayout.setVisibility(View.GONE);
				statistiqueLayout.setVisibility(View.GONE);
				liveLayout.setVisibility(View.VISIBLE);
				liveButton.setChecked(true);
				compositionButton.setChecked(false);
				statsButton.setChecked(false);
				if(null != currentTask ){
					
					currentTask.cancel(true);
				}
				
				GetLiveMatchStatsJsonData refreshTask = new GetLiveMatchStatsJsonData(MatchDetailsActivity.this);
					refreshTask.execute("http://feeds.example/Ligue_National_de_Volley/feed/match_live/get.json?match_id="+matchId);
					currentTask = refreshTask;
			}
		});
		// The live layout is shown up front, and the click below then checks the live button and
		// starts the first download.
		compositionLayout.setVisibility(View.GONE);
		statistiqueLayout.setVisibility(View.GONE);
		liveLayout.setVisibility(View.VISIBLE);
		liveButton.performClick();
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refresh_for_random, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.refresh_menu:
			// Any exception thrown by the re-click is swallowed, and the item still counts as
			// handled.
			try{
				  // Only the checked tab is re-clicked, which cancels its running task and fetches
				  // the same feed again; with no tab checked, nothing reloads.
				  if(liveButton.isChecked()){
					  liveButton.performClick();
				  }else  if(statsButton.isChecked()){
					  statsButton.performClick();
				  }else  if(compositionButton.isChecked()){
					  compositionButton.performClick();
				  }
				
			}catch (Exception e) {
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// The running download is cancelled as a tab switch does, so it does not outlive the screen.
		if(null != currentTask ){
			currentTask.cancel(true);
		}
		super.onDestroy();
	}
}
