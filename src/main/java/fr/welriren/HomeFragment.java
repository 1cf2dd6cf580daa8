/*
 * Builds the home screen. onCreate starts background tasks for the live match list, the three
 * league club feeds and the home feed, and onCreateView binds the views and the shortcut
 * listeners. The home feed URL carries club_id when a favourite team is stored, and the fragment
 * hands itself to GetHomeJsonData, which can then reach the pager, indicator, titles and list
 * through the public getters. Favourite team state lives in shared preferences under league_type,
 * team_id, fav_team_img, fav_team_name and isFavActive. onResume reads that state to show either
 * the favourite card or the choose prompt, and to start the push subscription service.
 */
package fr.welriren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.picasso.Picasso;

import fr.welriren.items.ArticleItem;
import fr.welriren.push.SubscribeOnPushService;
import fr.welriren.tasks.GetHomeJsonData;
import fr.welriren.tasks.GetLAFClubsDetailsJsonData;
import fr.welriren.tasks.GetLAMClubsDetailsJsonData;
import fr.welriren.tasks.GetLBMClubsDetailsJsonData;
import fr.welriren.tasks.GetLiveMatchListJsonData;
import fr.welriren.utils.PageIndicator;
import fr.welriren.utils.SharedPreferencesUtils;
import fr.welriren.views.CirclePageIndicator;
import fr.welriren.views.HeaderListView;

import java.util.List;

public class HomeFragment extends Fragment {

	public static final String ARG_ITEM_ID = "home_fragment";

	public ImageView getMoreDetailsImage() {
		return moreDetailsImage;
	}

	public void setMoreDetailsImage(ImageView moreDetailsImage) {
		this.moreDetailsImage = moreDetailsImage;
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}

	public void setmViewPager(ViewPager mViewPager) {
		this.mViewPager = mViewPager;
	}

	public TextView getArticleDate() {
		return articleDate;
	}

	public void setArticleDate(TextView articleDate) {
		this.articleDate = articleDate;
	}

	public TextView getImgNameTxt() {
		return imgNameTxt;
	}

	public void setImgNameTxt(TextView imgNameTxt) {
		this.imgNameTxt = imgNameTxt;
	}

	public PageIndicator getmIndicator() {
		return mIndicator;
	}

	public void setmIndicator(PageIndicator mIndicator) {
		this.mIndicator = mIndicator;
	}

	private ViewPager mViewPager;

	TextView imgNameTxt;

	TextView articleDate;

	PageIndicator mIndicator;

	HeaderListView headerListView;

	private ImageView moreDetailsImage;

	private ImageView chooseFavouriteTeam;
	private RelativeLayout favouriteTeamChosed;
	private LinearLayout favouriteTeamNotChosed;
	private ImageView deleteFavTeam;
	private ImageView favouriteTeamCalender;
	private ImageView favouriteTeamClassement;
	private ImageView favouriteTeamImage;
	private TextView favouriteTeamName;
	private TextView favouriteTeamLeague;

	/**
	 * Captured in onCreate and used by showAlertDialog, so that dialog needs onCreate to have run
	 * first.
	 */
	FragmentActivity activity;
	List<ArticleItem> articles;
	String message;
	AlertDialog alertDialog;
	boolean stopSliding = false;
	public HeaderListView getHeaderListView() {
		return headerListView;
	}

	public void setHeaderListView(HeaderListView headerListView) {
		this.headerListView = headerListView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		
		// All tasks start in onCreate, so they run once per fragment instance and may finish
		// before or after onCreateView has bound the views.
		new GetLiveMatchListJsonData(getActivity()).execute("http://sports-feed.example/app/feed/home/home_live.json");
		// recuperation les equipes
		
		new GetLAMClubsDetailsJsonData().execute("http://sports-feed.example/app/feed/statics/LAM.json");
		new GetLAFClubsDetailsJsonData().execute("http://sports-feed.example/app/feed/statics/LAF.json");
		new GetLBMClubsDetailsJsonData().execute("http://sports-feed.example/app/feed/statics/LBM.json");
		String homeWSLink;
		// A stored league_type, not team_id, decides the favourite case. If team_id is missing it
		// defaults to empty, which gives home.json?club_id= with no value.
		if (isFavouriteTeamChosed()) {
			String teamId = SharedPreferencesUtils.readPreferences(getActivity(),"team_id", "");
			homeWSLink = "http://sports-feed.example/app/feed/home/home.json?club_id=" + teamId;
			}else
				homeWSLink = "http://sports-feed.example/app/feed/home/home.json";
		
		// Unlike the other tasks, this one receives the fragment itself as well as the activity.
		new GetHomeJsonData(activity, this).execute(homeWSLink );


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_home, container, false);

		// Binds every view field. It must run before the listeners below are set, or those fields
		// are still null.
		findViewById(view);
		// Runs on every view creation, but shows the dialog only while first_run is still 1.
		showPopupFirstRun();
		chooseFavouriteTeam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SelectFavouriteTeamActivity.class);
				startActivity(intent);

			}
		});
		favouriteTeamCalender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(), TeamDetailsActivity.class);
				// Both shortcuts send team_id as a String, as TeamDetailsActivity reads it.
				i.putExtra("team_id", SharedPreferencesUtils.readPreferences(getActivity(), "team_id", ""));
				i.putExtra("league_type", SharedPreferencesUtils.readPreferences(getActivity(), "league_type", ""));
				// index_team_onglet picks the tab to open: 0 here for the calendar shortcut, 1 for
				// the standings shortcut below.
				i.putExtra("index_team_onglet", 0);
				startActivity(i);
			}
		});

		favouriteTeamClassement
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(),
								TeamDetailsActivity.class);
						i.putExtra("team_id", SharedPreferencesUtils.readPreferences(getActivity(), "team_id", ""));
						i.putExtra("league_type", SharedPreferencesUtils.readPreferences(getActivity(), "league_type", ""));
						i.putExtra("index_team_onglet", 1);
						startActivity(i);

					}
				});
		// Asking the parent not to intercept lets horizontal swipes reach the pager inside a
		// scrolling parent. Returning false still lets the pager handle the touch itself.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// keep the parent from intercepting swipes on the pager
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		return view;
	}

	/**
	 * Looks up each view in the inflated layout and casts it. An id bound to a different widget
	 * type fails here with a ClassCastException, and a missing id leaves the field null.
	 */
	private void findViewById(View view) {
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		imgNameTxt = (TextView) view.findViewById(R.id.article_title);
		articleDate = (TextView) view.findViewById(R.id.article_date);
		headerListView = (HeaderListView) view
				.findViewById(R.id.headerListViewResult);
		moreDetailsImage = (ImageView) view.findViewById(R.id.more_details);

		chooseFavouriteTeam = (ImageView) view
				.findViewById(R.id.choose_favourite_team);
		favouriteTeamChosed = (RelativeLayout) view
				.findViewById(R.id.favourite_team_layout_chosed);
		favouriteTeamNotChosed = (LinearLayout) view
				.findViewById(R.id.favourite_team_layout);
		favouriteTeamImage = (ImageView) view
				.findViewById(R.id.image_equipe_favourite);
		favouriteTeamName = (TextView) view.findViewById(R.id.fav_team_title);
		
		favouriteTeamLeague = (TextView) view
				.findViewById(R.id.fav_team_league_type);
		deleteFavTeam = (ImageView) view
				.findViewById(R.id.delete_favourite_team);
		favouriteTeamClassement = (ImageView) view
				.findViewById(R.id.image_classement);
		favouriteTeamCalender = (ImageView) view
				.findViewById(R.id.image_calender);

	}

	@Override
	public void onResume() {

		if (isFavouriteTeamChosed()) {

			// subscribe the mobile in fav team push notification
			SubscribeOnPushService.teamId = SharedPreferencesUtils
					.readPreferences(getActivity(), "team_id", null);
			SharedPreferencesUtils.savePreferences(getActivity(),"isFavActive", "1");
			// The static teamId and subscribeInTeam fields are set before subscribeOnPush because
			// the intent it builds carries no extras.
			SubscribeOnPushService.subscribeInTeam = true;
			subscribeOnPush();

			// show the fav team layout and hide the choose team layout
			favouriteTeamChosed.setVisibility(View.VISIBLE);
			favouriteTeamNotChosed.setVisibility(View.GONE);

			// get the fav team details from preferences
			String imageLink = SharedPreferencesUtils.readPreferences(
					getActivity(), "fav_team_img", "");
			String teamName = SharedPreferencesUtils.readPreferences(
					getActivity(), "fav_team_name", "");
			String leagueType = SharedPreferencesUtils.readPreferences(
					getActivity(), "league_type", "");

			String leagueTypeValue = null;
			// Maps the stored code to a display label. Any other code leaves leagueTypeValue null,
			// and setText(null) shows empty text.
			switch (leagueType) {
			case "LAM":
				leagueTypeValue = "Ligue A masculine";
				break;
			case "LBM":
				leagueTypeValue = "Ligue B masculine";
				break;
			case "LAF":
				leagueTypeValue = "Ligue A f\u00e9minine";
				break;
			}
			// Put detail of the fav team
			favouriteTeamLeague.setText(leagueTypeValue);
			favouriteTeamName.setText(teamName);
			Picasso.with(getActivity()).load(imageLink)
					.into(favouriteTeamImage);

			// Reattached on each resume that finds a favourite. It hides the card, clears the
			// stored team, then starts the service again with subscribeInTeam false.
			deleteFavTeam.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					favouriteTeamChosed.setVisibility(View.GONE);
					favouriteTeamNotChosed.setVisibility(View.VISIBLE);

					// unsubscribe the mobile from fav team push notification
					SubscribeOnPushService.teamId = SharedPreferencesUtils
							.readPreferences(getActivity(), "team_id", null);

					// These values are cleared only after team_id was read into
					// SubscribeOnPushService.teamId, so the service still gets the id of the team
					// being dropped.
					SharedPreferencesUtils.savePreferences(getActivity(),
							"fav_team_img", null);
					SharedPreferencesUtils.savePreferences(getActivity(),
							"fav_team_name", null);
					// Setting league_type to null is what makes isFavouriteTeamChosed return false
					// from now on, both in onResume and in onCreate's choice of home URL.
					SharedPreferencesUtils.savePreferences(getActivity(),
							"league_type", null);
					SharedPreferencesUtils.savePreferences(getActivity(),
							"team_id", null);
					SharedPreferencesUtils.savePreferences(getActivity(),"isFavActive", "0");
					SubscribeOnPushService.subscribeInTeam = false;
					subscribeOnPush();
				}
			});

		}

		else {
			favouriteTeamChosed.setVisibility(View.GONE);
			favouriteTeamNotChosed.setVisibility(View.VISIBLE);
		}

		super.onResume();
	}
	
	/**
	 * Shows a non-cancelable message whose OK button dismisses it and, when finish is true, also
	 * finishes the host activity. It uses the activity captured in onCreate.
	 */
	public void showAlertDialog(String message,final boolean finish) {
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (finish)
				activity.finish();
			}

		});
		alertDialog.show();

	}

	@Override

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// check if user choose his fav team
	private boolean isFavouriteTeamChosed() {
		// Only league_type is checked, with null as the default, so a stored empty string still
		// counts as chosen.
		return SharedPreferencesUtils.readPreferences(getActivity(),
				"league_type", null) != null;

	}


	/**
	 * Starts SubscribeOnPushService unless Play Services reports a user-recoverable error. In that
	 * case only the error dialog is shown and the service is not started this time. An
	 * unrecoverable error still starts the service.
	 */
	public void subscribeOnPush() {
		
			// Check GooglePlayServices AVAILABILITY
			int resultCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getActivity());

			if (resultCode != ConnectionResult.SUCCESS) {
				if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
					// 9000 is the request code given to the error dialog for its activity result.
					// Cancelling the dialog just dismisses it.
					GooglePlayServicesUtil.getErrorDialog(resultCode,
							getActivity(),
							9000,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									dialog.dismiss();
								}
							}).show();
				}
				// if error is not recoverable
				else {
					Intent i = new Intent(getActivity(),
							SubscribeOnPushService.class);
					getActivity().startService(i);
				}
			}
			// if GooglePlayServices available
			else {
				Intent i = new Intent(getActivity(),
						SubscribeOnPushService.class);
				getActivity().startService(i);
			}

	}

	/**
	 * Uses the app's own AlertDialog class, not the Android one, with title, message and button
	 * text taken from string resources.
	 */
	private void showDialog() {
		final fr.welriren.dialog.AlertDialog dialog = new fr.welriren.dialog.AlertDialog(
				getActivity(), R.string.app_name,
				R.string.first_app_lunsh_chaine, R.string.ok);
		dialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		dialog.show();

	}

	public void showPopupFirstRun() {
		// The default of 1 means a fresh install shows the dialog once. Saving 0 right after keeps
		// later view creations from showing it again.
		if (SharedPreferencesUtils.readPreferences(getActivity(), "first_run", "1").equalsIgnoreCase("1")) {
			showDialog();
			SharedPreferencesUtils.savePreferences(getActivity(), "first_run", "0");
		}
		
	}

}
