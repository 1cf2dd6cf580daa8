/*
 * Downloads league news articles and feeds them to the fragment's image ViewPager and page
 * indicator. The title, date and details button below the pager track whichever article is
 * showing. doInBackground parses the articles and loads the month names. It posts the pager setup
 * to the UI thread and returns null, so onPostExecute just closes the spinner. PageChangeListener
 * refreshes the article labels each time a swipe comes to rest. Every click handler reads the
 * current pager item at click time and sends that article to ArticleDetailsActivity.
 */
package fr.welriren.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;

import fr.welriren.ArticleDetailsActivity;
import fr.welriren.LeagueFragment;
import fr.welriren.MainActivity;
import fr.welriren.R;
import fr.welriren.adapter.ImageSlideAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.ArticleItem;
import fr.welriren.utils.DateAndHoursUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLeagueNewsJsonData extends AsyncTask<String, Void, JSONObject>{

	private Context context;
	private List<ArticleItem> articles;
	private LeagueFragment mFragment;
	private ProgressDialog progressDialog;
	/**
	 * Month names from R.array.month_list. They are passed to
	 * DateAndHoursUtils.convertStringToDate each time a date is shown.
	 */
	private String[] months;


	public GetLeagueNewsJsonData(Context context, LeagueFragment fragment){
		this.context = context;
		mFragment = fragment;
		progressDialog = new ProgressDialog(this.context);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog.setContentView(new ProgressBar(context));
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject jo =null;
		try{
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if(responseString !=null){
				jo = new JSONObject(responseString);
				if(jo.has("status")){
					String status = jo.getString("status");
					if(status.equalsIgnoreCase("ok")){
						if(jo != null && jo.has("response")){
							JSONObject jsonResponce = jo.getJSONObject("response");
							JSONArray jArrNews = jsonResponce.getJSONArray("news");
							articles = new ArrayList<ArticleItem>();
							// Loaded on the background thread before any article is parsed. The UI
							// callbacks therefore find it set whenever articles is non-empty.
							months = this.context.getResources().getStringArray(R.array.month_list);
							for(int i = 0; i< jArrNews.length();i++){
								JSONObject jsonObjectNews = jArrNews.getJSONObject(i);
								ArticleItem  art = new ArticleItem();
								art.setId(jsonObjectNews.getString("article_id"));
								art.setTitle(jsonObjectNews.getString("article_title"));
								art.setContent(jsonObjectNews.getString("article_content"));
								art.setDate(jsonObjectNews.getString("article_date"));
								art.setDescription(jsonObjectNews.getString("article_description"));
								art.setPictureLink(jsonObjectNews.getString("article_picture"));
								// Articles keep the server's order, which is also the order of the
								// pager pages.
								articles.add(art);

							}
							((MainActivity)context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// The adapter is replaced on each run, so a second run shows
									// only the new articles.
									mFragment.getmViewPager().setAdapter(new ImageSlideAdapter(context,articles));
									mFragment.getmIndicator().setViewPager(mFragment.getmViewPager());
									// The current pager item indexes articles, so an empty news
									// array leaves the title, date and details button as they are.
									if(articles.isEmpty()){
										return;
									}
									mFragment.getImgNameTxt().setText(""+articles.get(mFragment.getmViewPager().getCurrentItem()).getTitle());
									// The listener is installed only when there is at least one
									// article, so its get(current item) calls have an entry to
									// read.
									mFragment.getmIndicator().setOnPageChangeListener(new PageChangeListener());
									mFragment.getArticleDate().setText(""+DateAndHoursUtils.convertStringToDate(articles.get(mFragment.getmViewPager().getCurrentItem()).getDate(),months));
									// The handler looks up the current item when clicked, not when
									// installed. The extras therefore match whatever page is
									// showing at that moment.
									mFragment.getMoreDetailsImage().setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent myIntent = new Intent(context, ArticleDetailsActivity.class);
											myIntent.putExtra("date", DateAndHoursUtils.convertStringToDate(articles.get(mFragment.getmViewPager().getCurrentItem()).getDate(),months));
											myIntent.putExtra("description", articles.get(mFragment.getmViewPager().getCurrentItem()).getContent());
											myIntent.putExtra("image", articles.get(mFragment.getmViewPager().getCurrentItem()).getPictureLink());
											myIntent.putExtra("title", articles.get(mFragment.getmViewPager().getCurrentItem()).getTitle());
											context.startActivity(myIntent);
										}
									});
								}
							});
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Called after the posted runnable has been queued. The spinner closes even when nothing
		// was parsed.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}


	/**
	 * Keeps the title, date and details button in step with the pager. It updates only once a
	 * swipe has settled, not on every scroll frame.
	 */
	private class PageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// Example: after a swipe from page 0 to page 2 comes to rest, the labels show
			// articles.get(2).
			if(state == ViewPager.SCROLL_STATE_IDLE && articles != null){
				mFragment.getImgNameTxt().setText(""+articles.get(mFragment.getmViewPager().getCurrentItem()).getTitle());
				mFragment.getArticleDate().setText(""+DateAndHoursUtils.convertStringToDate(articles.get(mFragment.getmViewPager().getCurrentItem()).getDate(),months));
				mFragment.getMoreDetailsImage().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(context, ArticleDetailsActivity.class);
						myIntent.putExtra("date", DateAndHoursUtils.convertStringToDate(articles.get(mFragment.getmViewPager().getCurrentItem()).getDate(),months));
						myIntent.putExtra("description", articles.get(mFragment.getmViewPager().getCurrentItem()).getContent());
						myIntent.putExtra("image", articles.get(mFragment.getmViewPager().getCurrentItem()).getPictureLink());
						myIntent.putExtra("title", articles.get(mFragment.getmViewPager().getCurrentItem()).getTitle());
						context.startActivity(myIntent);
					}
				});
			}

		}
		/**
		 * Left empty, so mid-swipe offsets change nothing.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		/**
		 * Left empty. Updates wait for the idle state, which avoids updating twice per swipe.
		 */
		@Override
		public void onPageSelected(int arg0) {

		}
	}
}
