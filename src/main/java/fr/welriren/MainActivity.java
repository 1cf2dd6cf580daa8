package fr.welriren;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import fr.welriren.adapter.NavDrawerSectionListAdapter;
import fr.welriren.dialog.AlertDialog;
import fr.welriren.items.NavDrawerSection;
import fr.welriren.tasks.GetAllNewsByLeagueJsonData;
import fr.welriren.tasks.GetAllNewsJsonData;
import fr.welriren.tasks.GetLeagueAllResultJsonData;
import fr.welriren.tasks.GetLeagueClassementJsonData;
import fr.welriren.tasks.GetLeagueListTeamJsonData;
import fr.welriren.tasks.GetLeagueNewsJsonData;
import fr.welriren.tasks.GetSingleNewsJsonData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Hosts the navigation drawer and swaps the content fragment in frame_container. The drawer's
 * group positions and child ids chosen here must match the order and ids built in createMenu().
 */
public class MainActivity extends AppCompatActivity implements
		ExpandableListView.OnChildClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance() returns null once the activity is
	 * destroyed.
	 */
	private static MainActivity instance;

	/**
	 * Remembers which screen is shown so the refresh action knows what to reload. -1 means refresh
	 * does nothing; 0 is home, 4 is news, and 101 to 305 are drawer child ids.
	 */
	private int clickedFragmentId;

	// Title of the action bar
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;

	// Current url and current league displayed
	String currentUrl = "";
	String currentLeague = "";

	/**
	 * Assigned only for the 101 to 105 children in onChildClick; nothing in this class executes
	 * it.
	 */
	AsyncTask<String, Void, JSONObject> task;
	/**
	 * Read by the refresh action and cast to NewsFragment for 4 and to LeagueNewsFragment for 102,
	 * 202 and 302, so it must hold that type whenever clickedFragmentId has those values. Group
	 * click 0 and groups 5 to 10 leave the previous value in place.
	 */
	Fragment fragment = null;

	// Slide menu items
	private ExpandableListView sectionListView;

	private DrawerLayout mDrawerLayout;

	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// The status bar colour calls exist only from Lollipop on. Drawing the system bar
		// backgrounds and clearing translucency are both needed for setStatusBarColor to take
		// effect.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			window.setStatusBarColor(this.getResources().getColor(
					R.color.blue));
		}

		setContentView(R.layout.activity_main);

		// Create slide menu
		List<NavDrawerSection> sectionList = createMenu();

		// Initialize menus titles
		mTitle = mDrawerTitle = getTitle();

		// slide menu inializations
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		sectionListView = (ExpandableListView) findViewById(R.id.list_slidermenu);

		// Remove the default indicator
		sectionListView.setGroupIndicator(null);

		NavDrawerSectionListAdapter sectionListAdapter = new NavDrawerSectionListAdapter(
				this, sectionList);
		sectionListView.setAdapter(sectionListAdapter);

		// Group positions follow the add order in createMenu(): 0 is home and 4 to 10 are single
		// screens. Positions 1 to 3 are the leagues, which only expand or collapse so their
		// children can be picked.
		sectionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {

				FragmentManager fragmentManager = getSupportFragmentManager();
				// Only groups 0 and 4 support refresh, so groups 5 to 10 leave this at -1 and make
				// refresh a no-op; the league groups 1 to 3 keep the shown screen and its value.
				if (groupPosition < 1 || groupPosition > 3) {
					clickedFragmentId = -1;
				}

				// Open the selected fragment if no subsection available
				// We use the group position as we define which section
				switch (groupPosition) {
					case 0:
						clickedFragmentId = 0;
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, new HomeFragment())
								.commit();
						setTitle("ACCUEIL");
						mDrawerLayout.closeDrawers();
						break;
					case 4:
						fragment = new NewsFragment();

						// Update the main content by replacing fragments
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, fragment).commit();

						setTitle("ACTUALITÉS");
						clickedFragmentId = 4;
						mDrawerLayout.closeDrawers();
						break;
					case 5:
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, new BilleterieFragment())
								.commit();
						setTitle("BILLETERIE");
						mDrawerLayout.closeDrawers();
						break;
					case 6:
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, new FacebookFragment())
								.commit();
						setTitle("FACEBOOK");
						mDrawerLayout.closeDrawers();
						break;
					case 7:
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, new TwitterFragment())
								.commit();
						setTitle("TWITTER");
						mDrawerLayout.closeDrawers();
						break;
					case 8:
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, new LnvFragment())
								.commit();
						setTitle("LNV");
						mDrawerLayout.closeDrawers();
						break;
					case 9:
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, new NotificationFragment())
								.commit();
						setTitle("NOTIFICATIONS");
						mDrawerLayout.closeDrawers();
						break;

					case 10:
						setTitle("PARTAGER");
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, new ShareFragment())
								.commit();
						mDrawerLayout.closeDrawers();
						break;
					default:
						break;
				}

				if (parent.isGroupExpanded(groupPosition)) {
					parent.collapseGroup(groupPosition);
				} else {
					parent.expandGroup(groupPosition);
				}
				// Returning true consumes the click, so the list will not toggle the group a
				// second time on top of the manual toggle above.
				return true;
			}
		});

		sectionListView.setOnChildClickListener(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header_action_bar));
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);

		// Set the action bar icon
		getSupportActionBar().setIcon(R.drawable.logo_lnv);

		// The third argument is passed as the drawer icon and the fourth as the description
		// string.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				R.drawable.btn_menu, /* "open drawer" description */
				R.string.app_name /* "close drawer" description */
		) {

			@Override
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);

				// Rebuild the options menu
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				// Rebuild the options menu
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// If application is open from notification
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("fromPush")) {
			// We check which content we must display from the push
			if (getIntent().getExtras().containsKey("pushType")) {
				// If pushType is present but null, getString returns null and this call throws.
				// pushId is appended to the URL as given, and a missing pushId yields the text
				// "null".
				if (getIntent().getExtras().getString("pushType").equalsIgnoreCase("news")) {
                    // Get single news and display it
					new GetSingleNewsJsonData(this).execute("http://feeds.example/app/feed/news/news_id.json?news_id=" + getIntent().getExtras().getString("pushId"));
				}
				if (getIntent().getExtras().getString("pushType").equalsIgnoreCase("live")) {
                    // Display home fragment for a live push
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction()
							.replace(R.id.frame_container, new HomeFragment()).commit();
				}
			}
		} else {
            // Not opened from a push, display home fragment
			clickedFragmentId = 0;
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, new HomeFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refresh_for_random, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// toggle nav drawer on selecting action bar app icon/title
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			// A tap on the home/up icon is handled by the drawer toggle and goes no further.
			return true;
		}

		// Handle action bar actions click
        // Refresh action bar. Reexecute jsonTasks according to current fragment
		switch (item.getItemId()) {
			case R.id.refresh_menu:
				// The values come from clickedFragmentId. Ids 106, 206 and 306 (video) and -1
				// match no case, so refresh does nothing.
				switch (clickedFragmentId) {
                    // Home and actualité
					case 0:
						FragmentManager fragmentManager = getSupportFragmentManager();
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, new HomeFragment())
								.commit();
						break;
					case 4:
						// The cast relies on fragment still holding the NewsFragment set by group
						// 4.
						new GetAllNewsJsonData(this, (NewsFragment) fragment).execute("http://feeds.example/app/feed/news/news_all.json");
						break;
                    // LAM news
					case 102:
						new GetAllNewsByLeagueJsonData(this, (LeagueNewsFragment) fragment).execute("http://feeds.example/app/feed/news/get.json?league_id="
								+ "LAM");
						break;
                    // LAF news
					case 202:
						new GetAllNewsByLeagueJsonData(this, (LeagueNewsFragment) fragment).execute("http://feeds.example/app/feed/news/get.json?league_id="
								+ "LAF");
						break;
                    // LBM news
					case 302:
						new GetAllNewsByLeagueJsonData(this, (LeagueNewsFragment) fragment).execute("http://feeds.example/app/feed/news/get.json?league_id="
								+ "LBM");
						break;
                    // LAM home, classement, calendar, team
					case 101:
					case 103:
					case 104:
					case 105:
						refreshCurrentFragment("LAM");
						break;
                    // LAF home, classement, calendar, team
					case 201:
					case 203:
					case 204:
					case 205:
						refreshCurrentFragment("LAF");
						break;
                    // LBM home, classement, calendar, team
					case 301:
					case 303:
					case 304:
					case 305:
						refreshCurrentFragment("LBM");
						break;
				}
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Kept so the drawer-closed callback and onBackPressed can restore this title after the
		// drawer title was shown.
		mTitle = title;
		getSupportActionBar().setTitle(title);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Synchronize the state of the drawer indicator/toggle after
		// onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

    /**
     * Generate the sliding menu items
     * @return List of NavDrawerSection which content all sections and their items
     */
	private List<NavDrawerSection> createMenu() {
		List<NavDrawerSection> sectionList = new ArrayList<NavDrawerSection>();

		NavDrawerSection acceuilSection = new NavDrawerSection(R.drawable.menu_accueil);
		NavDrawerSection lamSection = new NavDrawerSection(R.drawable.menu_lam);
		lamSection.addSectionItem(101L, "LAM");
		lamSection.addSectionItem(102L, "ACTUALITÉS");
		lamSection.addSectionItem(103L, "CLASSEMENT");
		lamSection.addSectionItem(104L, "CALENDRIER/RESULTATS");
		lamSection.addSectionItem(105L, "EQUIPES");
		lamSection.addSectionItem(106L, "VIDEO");


		NavDrawerSection lafSection = new NavDrawerSection(R.drawable.menu_laf);
		lafSection.addSectionItem(201L, "LAF");
		lafSection.addSectionItem(202L, "ACTUALITÉS");
		lafSection.addSectionItem(203L, "CLASSEMENT");
		lafSection.addSectionItem(204L, "CALENDRIER/RESULTATS");
		lafSection.addSectionItem(205L, "EQUIPES");
		lafSection.addSectionItem(206L, "VIDEO");

		NavDrawerSection lbmSection = new NavDrawerSection(R.drawable.menu_lbm);
		lbmSection.addSectionItem(301L, "LBM");
		lbmSection.addSectionItem(302L, "ACTUALITÉS");
		lbmSection.addSectionItem(303L, "CLASSEMENT");
		lbmSection.addSectionItem(304L, "CALENDRIER/RESULTATS");
		lbmSection.addSectionItem(305L, "EQUIPES");
		lbmSection.addSectionItem(306L, "VIDEO");

		NavDrawerSection actualitySection = new NavDrawerSection(R.drawable.menu_actus);
		NavDrawerSection billeterieSection = new NavDrawerSection(R.drawable.menu_billet);
		NavDrawerSection facebookSection = new NavDrawerSection(R.drawable.menu_facebook);
		NavDrawerSection twitterSection = new NavDrawerSection(R.drawable.menu_twitter);
		NavDrawerSection lnvSection = new NavDrawerSection(R.drawable.menu_lnv);
		NavDrawerSection notificationSection = new NavDrawerSection(R.drawable.menu_notifs);
		NavDrawerSection shareSection = new NavDrawerSection(R.drawable.menu_partage);

		sectionList.add(acceuilSection);
		sectionList.add(lamSection);
		sectionList.add(lafSection);
		sectionList.add(lbmSection);
		sectionList.add(actualitySection);
		sectionList.add(billeterieSection);
		sectionList.add(facebookSection);
		sectionList.add(twitterSection);
		sectionList.add(lnvSection);
		sectionList.add(notificationSection);
		sectionList.add(shareSection);

		return sectionList;
	}

    /**
     * If no fragment on stack  when pressing back key, we ask the user if he wants to exit the application
     */
	@Override
	public void onBackPressed() {
		// Show again the title
		getSupportActionBar().setTitle(mTitle);

		// Transactions in this class are never added to the back stack, so the count stays 0
		// unless some other code adds entries. Back therefore always asks before leaving.
		int nbBackStackEntry = getSupportFragmentManager()
				.getBackStackEntryCount();

		if (nbBackStackEntry == 0) {
			final AlertDialog dialog = new AlertDialog(this, R.string.app_name,
					R.string.exit_question, R.string.yes, R.string.no);
			dialog.setPositiveButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Sends the user to the home screen and then finishes this activity.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory( Intent.CATEGORY_HOME );
					intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					startActivity( intent );
					finish();
				}
			});
			dialog.show();

		} else {
			super.onBackPressed();
		}
	}

	// Listener on which menu item of the slide menu is clicked
	// We change the current fragment according to the selectd item of slide menu
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
		// Ids with no case get -1, so refresh is disabled after that click. Video ids 106, 206
		// and 306 only show a dialog and return, leaving the shown screen, its title and refresh
		// as they were.
		switch ((int) id) {
			case 101:
				fragment = new LeagueFragment("LAM", 0);
				clickedFragmentId = 101;
				// Only the LAM entries set currentUrl and task; the LAF and LBM cases leave the
				// values from the last LAM click.
				currentUrl = "http://feeds.example/app/feed/league/league_ranking.json?league_id=LAM";
				task = new GetLeagueClassementJsonData(this);
				break;
			case 102:
				fragment = new LeagueNewsFragment("LAM");
				clickedFragmentId = 102;
				currentUrl = "http://feeds.example/app/feed/news/get.json?league_id=LAM";
				// The task is given its own new fragment rather than the one being shown.
				task = new GetAllNewsByLeagueJsonData(this,
						new LeagueNewsFragment("LAM"));
				break;
			case 103:
				fragment = new LeagueFragment("LAM", 0);
				clickedFragmentId = 103;
				currentUrl = "http://feeds.example/app/feed/league/league_ranking.json?league_id=LAM";
				task = new GetLeagueClassementJsonData(this);
				break;
			case 104:
				fragment = new LeagueFragment("LAM", 1);
				clickedFragmentId = 104;
				currentUrl = "http://feeds.example/app/feed/league/league_result.json?league_id=LAM";
				task = new GetLeagueAllResultJsonData(this, new LeagueFragment("LAM", 1));
				break;
			case 105:
				fragment = new LeagueFragment("LAM", 2);
				clickedFragmentId = 105;
				currentUrl = "http://feeds.example/app/feed/list_team/get.json?league_id=LAM";
				task = new GetLeagueListTeamJsonData(this, new LeagueFragment("LAM", 2));
				break;
			case 106:
				showDialog();
				return false;
			case 201:
				fragment = new LeagueFragment("LAF", 0);
				clickedFragmentId = 201;
				break;
			case 202:
				fragment = new LeagueNewsFragment("LAF");
				clickedFragmentId = 202;
				break;
			case 203:
				fragment = new LeagueFragment("LAF", 0);
				clickedFragmentId = 203;
				break;
			case 204:
				fragment = new LeagueFragment("LAF", 1);
				clickedFragmentId = 204;
				break;
			case 205:
				fragment = new LeagueFragment("LAF", 2);
				clickedFragmentId = 205;
				break;
			case 206:
				showDialog();
				return false;
			case 301:
				fragment = new LeagueFragment("LBM", 0);
				clickedFragmentId = 301;
				break;
			case 302:
				fragment = new LeagueNewsFragment("LBM");
				clickedFragmentId = 302;
				break;
			case 303:
				fragment = new LeagueFragment("LBM", 0);
				clickedFragmentId = 303;
				break;
			case 304:
				fragment = new LeagueFragment("LBM", 1);
				clickedFragmentId = 304;
				break;
			case 305:
				fragment = new LeagueFragment("LBM", 2);
				clickedFragmentId = 305;
				break;
			case 306:
				showDialog();
				return false;
			default:
				clickedFragmentId = -1;
				break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();

			sectionListView.setSelection(childPosition);
			// The menu is rebuilt only to look up the title text. groupPosition and childPosition
			// index it in the same order as the adapter's list, so createMenu() must keep that
			// order.
			setTitle(createMenu().get(groupPosition).getSectionItems()
					.get(childPosition).getTitle());
			mDrawerLayout.closeDrawer(sectionListView);

		} else {
			// Reached only while fragment is still null, that is, when the first click is an
			// unknown entry before any group 4 or child screen has set it.
			Log.e("MainActivity", "Error in creating fragment");
		}
		// Returning false leaves the click unconsumed, so the list's default child-click handling
		// still runs.
		return false;
	}

    /**
     * Display an alert dialog
     */
	private void showDialog() {
		final AlertDialog dialog = new AlertDialog(this, R.string.app_name,
				R.string.video_non_disponible, R.string.ok);
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

    /**
     * Refresh the current fragment displayed by reexecuting its jsonTask
     * @param currentLeague Current league displayed
     */
	private void refreshCurrentFragment(String currentLeague) {
		// Starts the ranking, results and team list loads every time, whatever tab is showing. The
		// first one gets no fragment. The results and team loads get new LeagueFragment instances,
		// not the displayed one.
		new GetLeagueClassementJsonData(this).execute("http://feeds.example/app/feed/league/league_ranking.json?league_id="
				+ currentLeague);
		new GetLeagueAllResultJsonData(this, new LeagueFragment(
				currentLeague, 1)).execute("http://feeds.example/app/feed/league/league_result.json?league_id=" + currentLeague);
		new GetLeagueListTeamJsonData(this, new LeagueFragment(
				currentLeague, 2)).execute("http://feeds.example/app/feed/list_team/get.json?league_id=" + currentLeague);

		// Only the carousel load targets the displayed fragment, and only when that fragment is a
		// LeagueFragment.
		if (fragment instanceof LeagueFragment) {
			new GetLeagueNewsJsonData(this, (LeagueFragment) fragment).execute("http://feeds.example/app/feed/league/league_carousel.json?league_id=" + currentLeague);
		}
	}

	/**
	 * May return null before onCreate runs or after onDestroy.
	 */
	public static MainActivity getInstance() {
		return instance;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
