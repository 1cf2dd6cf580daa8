/*
 * Shows one league's news carousel above three list tabs (ranking, results, clubs) and a video
 * toggle. The league identifier and starting tab come from the arguments in onCreate, so they must
 * be set before onCreateView uses them. onCreateView starts an async task for the carousel and one
 * for the starting tab, each with the league identifier as the URL's league_id. Each tab click
 * starts a fresh fetch and shows only that tab's list. The results, clubs and carousel tasks
 * receive this fragment, and the public getters expose the carousel views.
 */
package fr.welriren;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import fr.welriren.dialog.AlertDialog;
import fr.welriren.tasks.GetLeagueAllResultJsonData;
import fr.welriren.tasks.GetLeagueClassementJsonData;
import fr.welriren.tasks.GetLeagueListTeamJsonData;
import fr.welriren.tasks.GetLeagueNewsJsonData;
import fr.welriren.utils.AlertDialogUtils;
import fr.welriren.utils.PageIndicator;
import fr.welriren.views.CirclePageIndicator;
import fr.welriren.views.HeaderListView;

/**
 * 
 * Fragment showing a league's news carousel and its ranking, results and
 * clubs tabs
 * 
 */
public class LeagueFragment extends Fragment {

	private ViewPager mViewPager;
	PageIndicator mIndicator;
	TextView imgNameTxt;
	TextView articleDate;
	/**
	 * Starts empty and is replaced in onCreate by the "league_type" argument, so a fetch made
	 * after onCreate always uses the argument's value.
	 */
	private String leagueType = "";

	private ImageView moreDetailsImage;

	HeaderListView classementListView;
	HeaderListView resultListView;
	HeaderListView teamsListView;
	/**
	 * 0 is ranking, 1 results, 2 clubs and 3 shows an alert; any other value starts no list fetch
	 * and hides no list.
	 */
	private int indexClickedTab = 0;

	/**
	 * Used by the system when it recreates the fragment; the league and tab come back from the
	 * arguments.
	 */
	public LeagueFragment() {
	}

	/**
	 * The values go into the arguments bundle as well as the fields, because a fragment rebuilt
	 * through the empty constructor gets them back only from onCreate.
	 */
	public LeagueFragment(String leagueIdentifier,
			int indexSelectedTab) {
		this.leagueType = leagueIdentifier;
		this.indexClickedTab = indexSelectedTab;
		Bundle args = new Bundle();
		args.putString("league_type", leagueIdentifier);
		args.putInt("index_tab", indexSelectedTab);
		setArguments(args);
	}

	/**
	 * These views are assigned in onCreateView, so the getters return null until the view has been
	 * created.
	 */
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

	/**
	 * The toggle buttons act as one tab bar: each tab listener checks its own button and unchecks
	 * the other three.
	 */
	private ToggleButton resultButton;
	private ToggleButton teamsButton;
	private ToggleButton classementButton;
	private ToggleButton videoButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leagueType = getArguments().getString("league_type");
		indexClickedTab = getArguments().getInt("index_tab");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The news carousel is fetched for every new view, so a view created again gets its own.
		new GetLeagueNewsJsonData(getActivity(), this)
				.execute("http://feeds.example/app/feed/league/league_carousel.json?league_id="
						+ leagueType);

		View v = inflater.inflate(R.layout.fragment_league, container, false);
		mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
		imgNameTxt = (TextView) v.findViewById(R.id.article_title);
		articleDate = (TextView) v.findViewById(R.id.article_date);
		moreDetailsImage = (ImageView) v.findViewById(R.id.more_details);
		resultButton = (ToggleButton) v
				.findViewById(R.id.calender_result_button);
		teamsButton = (ToggleButton) v.findViewById(R.id.clubs_button);
		classementButton = (ToggleButton) v
				.findViewById(R.id.classement_button);
		videoButton = (ToggleButton) v.findViewById(R.id.videos_button);
		classementListView = (HeaderListView) v
				.findViewById(R.id.headerListViewclassemenrt);
		resultListView = (HeaderListView) v.findViewById(R.id.headerListView);
		teamsListView = (HeaderListView) v
				.findViewById(R.id.headerListViewClub);

		// Hides the two lists not tied to the starting tab and fetches that tab's data; the
		// buttons' checked state is set by the second switch below.
		switch (indexClickedTab) {
		// The ranking task gets only the activity, while the results and clubs tasks also get this
		// fragment.
		case 0:
			resultListView.setVisibility(View.GONE);
			teamsListView.setVisibility(View.GONE);
			// lauche appel Classement
			new GetLeagueClassementJsonData(getActivity())
					.execute("http://feeds.example/app/feed/league/league_ranking.json?league_id="
							+ leagueType);
			break;
		case 1:

			classementListView.setVisibility(View.GONE);
			teamsListView.setVisibility(View.GONE);

			new GetLeagueAllResultJsonData(getActivity(), this)
					.execute("http://feeds.example/app/feed/league/league_result.json?league_id="
							+ leagueType);
			break;
		case 2:

			resultListView.setVisibility(View.GONE);
			classementListView.setVisibility(View.GONE);

			new GetLeagueListTeamJsonData(getActivity(), this)
					.execute("http://feeds.example/app/feed/list_team/get.json?league_id="
							+ leagueType);
			break;
		case 3:

			// Hides no list and fetches nothing; it only shows an alert with the text "bientot".
			new AlertDialogUtils(getActivity()).showAlert("bientot", null);
			break;
		default:
			break;
		}

		// Every click starts a new request, even when this tab is already shown, so repeated
		// clicks run several fetches.
		classementButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetLeagueClassementJsonData(getActivity())
						.execute("http://feeds.example/app/feed/league/league_ranking.json?league_id="
								+ leagueType);

				classementButton.setChecked(true);
				teamsButton.setChecked(false);
				resultButton.setChecked(false);
				videoButton.setChecked(false);
				resultListView.setVisibility(View.GONE);
				teamsListView.setVisibility(View.GONE);

				classementListView.setVisibility(View.VISIBLE);
			}
		});

		teamsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetLeagueListTeamJsonData(getActivity(), LeagueFragment.this)
				.execute("http://feeds.example/app/feed/list_team/get.json?league_id="
								+ leagueType);

				classementButton.setChecked(false);
				teamsButton.setChecked(true);
				resultButton.setChecked(false);
				videoButton.setChecked(false);

				resultListView.setVisibility(View.GONE);
				classementListView.setVisibility(View.GONE);
				teamsListView.setVisibility(View.VISIBLE);

			}
		});

		resultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetLeagueAllResultJsonData(getActivity(), LeagueFragment.this)
				.execute("http://feeds.example/app/feed/league/league_result.json?league_id="
								+ leagueType);

				classementButton.setChecked(false);
				teamsButton.setChecked(false);
				resultButton.setChecked(true);
				videoButton.setChecked(false);

				resultListView.setVisibility(View.VISIBLE);
				classementListView.setVisibility(View.GONE);
				teamsListView.setVisibility(View.GONE);

			}
		});

		// The video toggle never stays on: a dialog is shown and the button is unchecked at once,
		// so the current tab keeps both its list and its checked button.
		videoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog(getActivity(),
						R.string.app_name, R.string.video_non_disponible,
						R.string.ok);
				dialog.setPositiveButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						dialog.dismiss();
					}
				});
				dialog.show();

				videoButton.setChecked(false);
			}
		});

		// Claims the touch for the carousel so a scrolling parent does not take its horizontal
		// swipes; the switch below does nothing in any case.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// Disallow the touch request for parent scroll on touch of
				// child view
				view.getParent().requestDisallowInterceptTouchEvent(true);

				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}

				// Returning false leaves the event unconsumed, so the ViewPager still handles the
				// swipe itself.
				return false;
			}
		});

		// Runs after the listeners are attached; setChecked does not fire an OnClickListener, so
		// this only marks the starting tab and starts no second fetch.
		switch (indexClickedTab) {
		case 0:
			classementButton.setChecked(true);
			teamsButton.setChecked(false);
			resultButton.setChecked(false);
			videoButton.setChecked(false);
			break;
		case 1:
			classementButton.setChecked(false);
			teamsButton.setChecked(false);
			resultButton.setChecked(true);
			videoButton.setChecked(false);
			break;
		case 2:
			classementButton.setChecked(false);
			teamsButton.setChecked(true);
			resultButton.setChecked(false);
			videoButton.setChecked(false);
			break;
		// No button is checked for this index.
		case 3:

			new AlertDialogUtils(getActivity()).showAlert("bientot", null);
			break;
		default:
			break;
		}

		return v;

	}
}
