/*
 * Loads a league news feed and fills a LeagueNewsFragment's top-news carousel and the activity's
 * news grid. doInBackground fetches and parses the JSON and puts the first nb_news_top articles in
 * the carousel and the rest in the grid. It then posts all view work through
 * MainActivity.runOnUiThread, so the context must be a MainActivity. onPostExecute only dismisses
 * the spinner shown in onPreExecute, and PageListener updates the carousel caption when a swipe
 * settles. The task always returns null, so results travel through the fields.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import fr.welriren.ArticleDetailsActivity;
import fr.welriren.LeagueNewsFragment;
import fr.welriren.MainActivity;
import fr.welriren.R;
import fr.welriren.adapter.AllNewsGridAdapter;
import fr.welriren.adapter.ImageSlideAdapter;
import fr.welriren.io.IOManager;
import fr.welriren.items.ArticleItem;
import fr.welriren.utils.DateAndHoursUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllNewsByLeagueJsonData extends AsyncTask<String, Void, JSONObject>{

	/**
	 * Non-cancelable spinner shown from onPreExecute until onPostExecute, blocking interaction
	 * during the fetch.
	 */
	private ProgressDialog progressDialog;
	
	private LeagueNewsFragment mFragment;
	/**
	 * Month names from R.array.month_list, passed to DateAndHoursUtils.convertStringToDate to
	 * format article dates.
	 */
	private String[] months;
	private Context context;
	
	/**
	 * The carousel gets the first nb_news_top parsed articles, and articles keeps the rest for the
	 * grid.
	 */
	private List<ArticleItem> carousellTopItems;
	private List<ArticleItem> articles;
 	
	public GetAllNewsByLeagueJsonData(Context context, LeagueNewsFragment mFragment){
		this.context = context;
		this.mFragment = mFragment;
		progressDialog = new ProgressDialog(this.context);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Called after show(), so the dialog's content is replaced by a bare ProgressBar.
		progressDialog.setContentView(new ProgressBar(this.context));
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try{
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);

			// A null response skips parsing; onPostExecute still dismisses the dialog.
			if (responseString != null) {

				JSONObject result = new JSONObject(responseString);
				
				if(result.has("status") && result.getString("status").equalsIgnoreCase("ok") && result != null && result.has("response")){
					JSONObject response = result.getJSONObject("response");
					// Every article field is read with getString, so one missing key throws, the
					// catch below logs it, and no view is updated.
					JSONArray carousel = response.getJSONArray("news");
					
					articles = new ArrayList<ArticleItem>();
					months = context.getResources().getStringArray(R.array.month_list);
					
					for (int i = 0; i < carousel.length(); i++) {
						JSONObject carouselItem = carousel.getJSONObject(i);
						ArticleItem article = new ArticleItem();
						article.setId(carouselItem.getString("article_id"));
						article.setTitle(carouselItem.getString("article_title"));
						article.setContent(carouselItem.getString("article_content"));
						article.setDate(carouselItem.getString("article_date"));
						article.setDescription(carouselItem.getString("article_description"));
						article.setPictureLink(carouselItem.getString("article_picture"));
						articles.add(i, article);
					}
					carousellTopItems = new ArrayList<ArticleItem>();
			    	// Example: with 7 news and nb_news_top 3, items 0 to 2 go to the carousel and
			    	// the grid keeps the other 4. A count above the number of news makes
			    	// articles.get throw, so no view is updated.
			    	for (int i = 0; i < response.getInt("nb_news_top"); i++) {
			    		carousellTopItems.add(articles.get(i));
			    	} 
			    	for (int i = 0; i < response.getInt("nb_news_top"); i++) {
			    		// Removing the carousel items leaves the grid with the remaining articles.
			    		articles.remove(carousellTopItems.get(i));
			    	}
			    	
			    	((MainActivity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mFragment.getmViewPager().setAdapter(new ImageSlideAdapter(context, carousellTopItems));
					    	mFragment.getmIndicator().setViewPager(mFragment.getmViewPager());
					    	
					    	// With no top news the title, date and details button are left as they are.
					    	if (!carousellTopItems.isEmpty()) {
						    	// Captions the page currently shown, normally the first one on a
						    	// fresh adapter.
						    	mFragment.getImgNameTxt().setText(""+ carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getTitle());
						        PageListener pageListener = new PageListener();
						        // The listener is set on the indicator, not the pager, so page
						        // changes reach PageListener through it.
						        mFragment.getmIndicator().setOnPageChangeListener(pageListener);
						        mFragment.getArticleDate().setText(""+DateAndHoursUtils.convertStringToDate(carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getDate(), months));
						        mFragment.getMoreDetailsImage().setOnClickListener(new View.OnClickListener() {
								
									@Override
									public void onClick(View v) {
										// Reads the current page at click time, so the details
										// match whatever carousel item is visible.
										Intent intent = new Intent(context, ArticleDetailsActivity.class);
										intent.putExtra("date", DateAndHoursUtils.convertStringToDate(carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getDate(), months));
										intent.putExtra("description", carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getContent());
										intent.putExtra("image", carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getPictureLink());
										intent.putExtra("title", carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getTitle());
										context.startActivity(intent);
									}
								});
					    	}
					    	
					    	if (context != null && articles != null){
					    		// The grid is looked up in the activity, not the fragment, and is
					    		// filled only when the current layout contains it.
					    		if (((GridView)(((Activity) context).findViewById(R.id.gridView_actualite))) != null){
									((GridView)(((Activity) context).findViewById(R.id.gridView_actualite))).setAdapter(new AllNewsGridAdapter(articles, context));
									((GridView)(((Activity) context).findViewById(R.id.gridView_actualite))).setOnItemClickListener(new AdapterView.OnItemClickListener() {
									    @Override
									    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
									    	Intent intent = new Intent(context, ArticleDetailsActivity.class);
									    	// position indexes articles, the same list given to
									    	// AllNewsGridAdapter, so taps open the matching
									    	// article outside the carousel.
									    	intent.putExtra("date", DateAndHoursUtils.convertStringToDate(articles.get(position).getDate(),months));
									    	intent.putExtra("description", articles.get(position).getContent());
									    	intent.putExtra("image", articles.get(position).getPictureLink());
									    	intent.putExtra("title", articles.get(position).getTitle());
									    	context.startActivity(intent);
									    }
									});
					    		}
					    	}
						}
					});
			    	
					
				}	
		}
		}catch(Exception e){
			// Any network or JSON failure is logged and the views stay as they were.
			e.printStackTrace();
		} 
		return null;
	}
	

	@Override
	protected void onPostExecute(JSONObject result) {
		// Runs on the UI thread after doInBackground whether or not the feed loaded, so the
		// spinner always closes.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}
	
	/**
	 * Keeps the carousel caption, date and details button in step with the visible page; only the
	 * scroll-state callback does work.
	 */
	private class PageListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
        public void onPageSelected(int position) {
        }

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// IDLE means the swipe has finished, so getCurrentItem names the page that is now
			// visible.
			if(state == ViewPager.SCROLL_STATE_IDLE && articles != null){
				mFragment.getImgNameTxt().setText(""+ carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getTitle());
				mFragment.getArticleDate().setText(""+DateAndHoursUtils.convertStringToDate(carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getDate(), months));
		        // Replaces the previous click listener so the details screen opens the article now
		        // shown.
		        mFragment.getMoreDetailsImage().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ArticleDetailsActivity.class);
						intent.putExtra("date", DateAndHoursUtils.convertStringToDate(carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getDate(), months));
						intent.putExtra("description", carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getContent());
						intent.putExtra("image", carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getPictureLink());
						intent.putExtra("title", carousellTopItems.get(mFragment.getmViewPager().getCurrentItem()).getTitle());
						context.startActivity(intent);
					}
				});
			}
			
		}

    }

}
