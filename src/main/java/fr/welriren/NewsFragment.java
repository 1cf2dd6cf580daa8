/*
 * Shows the news screen. onCreateView starts loading through loadNews, which a subclass can
 * replace to fetch another feed. It then inflates the layout and keeps its carousel, dot
 * indicator, title, date and details image in fields, which the public getters expose.
 */
package fr.welriren;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.welriren.tasks.GetAllNewsJsonData;
import fr.welriren.utils.PageIndicator;
import fr.welriren.views.CirclePageIndicator;

/**
 * 
 * All news: the top news in the carousel, the others in the grid
 * 
 */
public class NewsFragment extends Fragment {

	private ViewPager mViewPager;
	/**
	 * These fields stay null until onCreateView runs, and after each new view they point to the
	 * views of the latest inflation.
	 */
	PageIndicator mIndicator;
	TextView imgNameTxt;
	TextView articleDate;
	private ImageView moreDetailsImage;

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

	/**
	 * Fetched for every new view; the task fills the views of onCreateView and finds the grid
	 * through the activity.
	 */
	protected void loadNews() {
		new GetAllNewsJsonData(getActivity(), this)
				.execute("http://feeds.example/app/feed/news/news_all.json");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// loadNews runs before the fields below are assigned, so anything that reads them before
		// this method returns sees null or the views of the previous inflation.
		loadNews();
		View v = inflater.inflate(R.layout.fragment_news, container, false);
		mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
		// The layout's indicator must be a CirclePageIndicator or this cast throws; the field
		// keeps only its PageIndicator side.
		mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
		imgNameTxt = (TextView) v.findViewById(R.id.article_title);
		articleDate = (TextView) v.findViewById(R.id.article_date);
		moreDetailsImage = (ImageView) v.findViewById(R.id.more_details);
		return v;
	}
}
