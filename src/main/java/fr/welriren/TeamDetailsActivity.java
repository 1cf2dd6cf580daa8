/*
 * Builds a club detail screen with four toggle tabs: results, league ranking, squad and club info.
 * Each tab shows one of four containers and hides the others. The first three tabs start a task
 * that fetches a JSON feed whose URL is built from the "league_type" and "team_id" intent extras.
 * onCreate reads those extras, binds the views, wires the tab listeners and opens the starting
 * tab. It then looks up the club record in static lists held by three loader task classes, and the
 * club tab reads that record when tapped. The refresh menu re-runs the squad, ranking and results
 * fetches together.
 */
package fr.welriren;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import fr.welriren.items.ClubItem;
import fr.welriren.tasks.GetClubAllResultsJsonData;
import fr.welriren.tasks.GetLAFClubsDetailsJsonData;
import fr.welriren.tasks.GetLAMClubsDetailsJsonData;
import fr.welriren.tasks.GetLBMClubsDetailsJsonData;
import fr.welriren.tasks.GetLeagueClassementJsonData;
import fr.welriren.tasks.GetListPlayersByTeamJsonData;
import fr.welriren.tasks.GetSingleTeamInfoJsonData;
import fr.welriren.views.HeaderListView;

public class TeamDetailsActivity extends ActionBarActivity {

	private ToggleButton classementButton;
	private ToggleButton resultButton;
	private ToggleButton effectifButton;
	private ToggleButton clubDetailsButton;

	private LinearLayout parentLayout;
	private HeaderListView headerListView;
	private HeaderListView classementListView;
	private RelativeLayout parentClubDetailsLayout;

	/**
	 * Read once from the intent extras in onCreate and then concatenated into every feed URL; a
	 * missing extra becomes the text "null" inside the URL.
	 */
	String idTeam;
	String leagueType;
	/**
	 * Stays 0 when the "index_team_onglet" extra is absent, so the results tab opens by default.
	 */
	int selectedOngletIndex;
	/**
	 * Set by the lookup at the end of onCreate and left null when no loaded list holds idTeam; the
	 * club tab then leaves its text views as the layout defines them.
	 */
	private ClubItem club = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.blue));
		}
		setContentView(R.layout.activity_team_details);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header_action_bar));

		// getExtras() must be non-null here, so this activity has to be started with an intent
		// carrying extras.
		idTeam = getIntent().getExtras().getString("team_id");
		leagueType = getIntent().getExtras().getString("league_type");
		// Starts the team info fetch before any views are bound; it receives the league type along
		// with this activity.
		new GetSingleTeamInfoJsonData(this, leagueType)
				.execute("http://sportfeed.example/app/feed/club/club_home.json?league_id="
						+ leagueType + "&club_id=" + idTeam);

		if (getIntent().getExtras().containsKey("index_team_onglet")) {
			selectedOngletIndex = getIntent().getExtras().getInt(
					"index_team_onglet");
		}

		// Must run before initEvent and before the switch below, because both dereference the view
		// fields that initView assigns.
		initView();
		initEvent();

		switch (selectedOngletIndex) {
		case 0:
			/**
			 * show resultats
			 */
			parentClubDetailsLayout.setVisibility(View.GONE);
			parentLayout.setVisibility(View.GONE);
			headerListView.setVisibility(View.VISIBLE);
			classementListView.setVisibility(View.GONE);
			resultButton.setChecked(true);
			new GetClubAllResultsJsonData(this)
					.execute("http://sportfeed.example/app/feed/club/club_result.json?league_id="
							+ leagueType + "&club_id=" + idTeam);
			break;
		case 1:
			/**
			 * show classement
			 */
			parentClubDetailsLayout.setVisibility(View.GONE);
			parentLayout.setVisibility(View.GONE);
			headerListView.setVisibility(View.GONE);
			classementListView.setVisibility(View.VISIBLE);
			classementButton.setChecked(true);
			new GetLeagueClassementJsonData(this)
					.execute("http://sportfeed.example/app/feed/league/league_ranking.json?league_id="
							+ leagueType);
			break;
		// Only index values other than 0 and 1 reach here. This branch hides just the ranking list
		// and checks no button, so the other containers keep their layout visibility.
		default:
			/**
			 * show resultats
			 */
			classementListView.setVisibility(View.GONE);
			new GetClubAllResultsJsonData(this)
					.execute("http://sportfeed.example/app/feed/club/club_result.json?league_id="
							+ leagueType + "&club_id=" + idTeam);
			break;
		}
		// look up the club in the loaded league lists
		if (GetLAMClubsDetailsJsonData.clubs != null && idTeam != null) {
			for (int i = 0; i < GetLAMClubsDetailsJsonData.clubs.size(); i++) {
				if (idTeam
						.equals(GetLAMClubsDetailsJsonData.clubs.get(i).getId())) {
					this.club = GetLAMClubsDetailsJsonData.clubs.get(i);
				}
			}
		}
		if (GetLAFClubsDetailsJsonData.clubs != null) {
			for (int i = 0; i < GetLAFClubsDetailsJsonData.clubs.size(); i++) {
				if (idTeam
						.equals(GetLAFClubsDetailsJsonData.clubs.get(i).getId())) {
					this.club = GetLAFClubsDetailsJsonData.clubs.get(i);
				}
			}
		}

		if (GetLBMClubsDetailsJsonData.clubs != null) {
			for (int i = 0; i < GetLBMClubsDetailsJsonData.clubs.size(); i++) {
				if (idTeam
						.equals(GetLBMClubsDetailsJsonData.clubs.get(i).getId())) {
					this.club = GetLBMClubsDetailsJsonData.clubs.get(i);
				}
			}
		}

		// Only the founding date and hall name are filled here; the full club details are filled
		// when the club tab is tapped.
		if (this.club != null) {
			TextView textDate = (TextView) findViewById(R.id.fav_create_date);
			textDate.setText("date de création : " + club.getDateOfFondation());
			TextView textSalle = (TextView) findViewById(R.id.salle);
			textSalle.setText("salle : " + club.getSalleName());
		}
	}

	private void initEvent() {
		// Each tab listener sets all four containers and all four buttons explicitly, so exactly
		// one container is visible and one button checked whatever the previous state. A
		// ToggleButton flips itself on click, so setChecked(true) keeps the tapped tab checked
		// even when it is tapped again.
		classementButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				parentClubDetailsLayout.setVisibility(View.GONE);
				parentLayout.setVisibility(View.GONE);
				headerListView.setVisibility(View.GONE);
				classementListView.setVisibility(View.VISIBLE);
				// Every tap starts a new fetch; nothing already loaded is reused.
				new GetLeagueClassementJsonData(TeamDetailsActivity.this)
						.execute("http://sportfeed.example/app/feed/league/league_ranking.json?league_id="
								+ leagueType);
				classementButton.setChecked(true);
				resultButton.setChecked(false);
				effectifButton.setChecked(false);
				clubDetailsButton.setChecked(false);
			}
		});
		resultButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				parentClubDetailsLayout.setVisibility(View.GONE);
				parentLayout.setVisibility(View.GONE);
				headerListView.setVisibility(View.VISIBLE);
				classementListView.setVisibility(View.GONE);
				new GetClubAllResultsJsonData(TeamDetailsActivity.this)
						.execute("http://sportfeed.example/app/feed/club/club_result.json?league_id="
								+ leagueType + "&club_id=" + idTeam);
				classementButton.setChecked(false);
				resultButton.setChecked(true);
				effectifButton.setChecked(false);
				clubDetailsButton.setChecked(false);
			}
		});
		effectifButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The squad list is fetched into parentLayout, which is the container this tab
				// makes visible.
				new GetListPlayersByTeamJsonData(TeamDetailsActivity.this,
						leagueType)
						.execute("http://sportfeed.example/app/feed/club/club_member.json?league_id="
								+ leagueType + "&club_id=" + idTeam);
				parentClubDetailsLayout.setVisibility(View.GONE);
				parentLayout.setVisibility(View.VISIBLE);
				headerListView.setVisibility(View.GONE);
				classementListView.setVisibility(View.GONE);
				classementButton.setChecked(false);
				resultButton.setChecked(false);
				effectifButton.setChecked(true);
				clubDetailsButton.setChecked(false);
			}
		});
		// No network request is made for this tab; it only formats the club record resolved in
		// onCreate.
		clubDetailsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				parentClubDetailsLayout.setVisibility(View.VISIBLE);
				parentLayout.setVisibility(View.GONE);
				headerListView.setVisibility(View.GONE);
				classementListView.setVisibility(View.GONE);
				classementButton.setChecked(false);
				resultButton.setChecked(false);
				effectifButton.setChecked(false);
				clubDetailsButton.setChecked(true);
				if (TeamDetailsActivity.this.club != null) {
					// Each label comes from a string resource joined to the club value with " : ".
					TextView textAdresse = (TextView) findViewById(R.id.club_adresse);
					textAdresse.setText(getString(R.string.club_adresse) + " : "
							+ TeamDetailsActivity.this.club.getAdresse());
					TextView textTel = (TextView) findViewById(R.id.club_telephone);
					textTel.setText(getString(R.string.club_telephone)
							+ " : "
							+ TeamDetailsActivity.this.club.getTelephone());
					TextView textStatue = (TextView) findViewById(R.id.club_statue);
					textStatue.setText(getString(R.string.club_statue)
							+ " : "
							+ TeamDetailsActivity.this.club.getStatus());
					TextView textDateOfFondation = (TextView) findViewById(R.id.club_date_of_fondation);
					textDateOfFondation.setText(getString(R.string.club_date_fondation)
							+ " : "
							+ TeamDetailsActivity.this.club.getDateOfFondation());

					TextView textSalle = (TextView) findViewById(R.id.club_salle_value);
					textSalle
							.setText(getString(R.string.club_salle)
									+ " : "
									+ TeamDetailsActivity.this.club
											.getSalleName());

					TextView textSalleTel = (TextView) findViewById(R.id.club_salle_telephone);
					textSalleTel.setText(getString(R.string.club_telephone)
							+ " : "
							+ TeamDetailsActivity.this.club.getSalleTelephone());
					TextView textSalleCapacite = (TextView) findViewById(R.id.club_salle_capacite);
					textSalleCapacite.setText(getString(R.string.club_salle_capacite)
							+ " : "
							+ TeamDetailsActivity.this.club.getSalleCapacite());
					TextView textSalleRevetement = (TextView) findViewById(R.id.club_salle_revetement);
					textSalleRevetement
							.setText(getString(R.string.club_salle_revetement)
									+ " : "
									+ TeamDetailsActivity.this.club
											.getSalleRevetement());

					// The club_short view gets the home colours and the club_maillot view gets the
					// guest colours. Each line shows the short colour, a run of spaces, then the
					// shirt colour.
					TextView homeTenu = (TextView) findViewById(R.id.club_short);
					homeTenu.setText(getString(R.string.club_short)
							+ " : "
							+ TeamDetailsActivity.this.club
									.getShortColorHome()
							+ "       "
							+ getString(R.string.club_maillot)
							+ " : "
							+ TeamDetailsActivity.this.club
									.getMaillotColorHome());
					TextView guestTenu = (TextView) findViewById(R.id.club_maillot);
					guestTenu.setText(getString(R.string.club_short)
							+ " : "
							+ TeamDetailsActivity.this.club
									.getShortColorGuest()
							+ "       "
							+ getString(R.string.club_maillot)
							+ " : "
							+ TeamDetailsActivity.this.club
									.getMaillotColorGuest());
					TextView parcours = (TextView) findViewById(R.id.club_parcours_value);
					parcours.setText(TeamDetailsActivity.this.club
							.getParcours());
				}
			}
		});
	}

	/**
	 * Each cast must match the widget type that the layout declares for that id, or the cast
	 * throws at startup.
	 */
	private void initView() {
		classementButton = (ToggleButton) findViewById(R.id.classement_button);
		resultButton = (ToggleButton) findViewById(R.id.calender_result_button);
		effectifButton = (ToggleButton) findViewById(R.id.effectif_button);
		clubDetailsButton = (ToggleButton) findViewById(R.id.leclub_button);
		parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
		headerListView = (HeaderListView) findViewById(R.id.headerListView);
		parentClubDetailsLayout = (RelativeLayout) findViewById(R.id.parent_club_details_layout);
		classementListView = (HeaderListView) findViewById(R.id.headerListViewclassemenrt);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refresh_for_random, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Re-runs the squad, ranking and results fetches whichever tab is showing. It does not
		// refetch team info and does not redo the club lookup.
		case R.id.refresh_menu:
			/**
			 * refresh effectifs, resultats et classements
			 */
			new GetListPlayersByTeamJsonData(this, leagueType)
					.execute("http://sportfeed.example/app/feed/club/club_member.json?league_id="
							+ leagueType + "&club_id=" + idTeam);
			new GetLeagueClassementJsonData(this)
					.execute("http://sportfeed.example/app/feed/league/league_ranking.json?league_id="
							+ leagueType);
			new GetClubAllResultsJsonData(this)
					.execute("http://sportfeed.example/app/feed/club/club_result.json?league_id="
							+ leagueType + "&club_id=" + idTeam);

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
