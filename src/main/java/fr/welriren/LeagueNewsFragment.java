package fr.welriren;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.welriren.tasks.GetAllNewsByLeagueJsonData;
import fr.welriren.utils.PageIndicator;
import fr.welriren.views.CirclePageIndicator;

/**
 * 
 * The news of one league: its top news in the carousel, the others in the grid
 * 
 */
public class LeagueNewsFragment extends Fragment {

	private ViewPager mViewPager;
	PageIndicator mIndicator;
	TextView imgNameTxt;
	TextView articleDate;
	private ImageView moreDetailsImage;
	private String leagueType = "";

	/**
	 * The league code is appended unescaped to the feed URL as league_id.
	 */
	public LeagueNewsFragment(String league) {
		this.leagueType = league;
	}

	public ImageView getMoreDetailsImage() {
		return moreDetailsImage;
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}

	public TextView getArticleDate() {
		return articleDate;
	}

	public TextView getImgNameTxt() {
		return imgNameTxt;
	}

	public PageIndicator getmIndicator() {
		return mIndicator;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new GetAllNewsByLeagueJsonData(getActivity(), this)
				.execute("http://feeds.example/app/feed/news/get.json?league_id="
						+ leagueType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news, container, false);
		mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
		imgNameTxt = (TextView) v.findViewById(R.id.article_title);
		articleDate = (TextView) v.findViewById(R.id.article_date);
		moreDetailsImage = (ImageView) v.findViewById(R.id.more_details);
		return v;
	}
}
