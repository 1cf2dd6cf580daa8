/*
 * Loads the news feed from the URL given as the first execute() argument and fills a
 * NewsFragment's image carousel and a grid of the remaining articles. onPreExecute shows a spinner
 * dialog that can't be cancelled, and onPostExecute dismisses it. In between, doInBackground
 * fetches and parses the JSON, splits off the first nb_news_top articles for the carousel, and
 * hands all view setup to the UI thread through runOnUiThread. The carousel, the grid and the
 * details button each open ArticleDetailsActivity with the same four extras: date, description,
 * image and title. The lists and the months array are filled in the background and read later by
 * the UI-thread listeners, including PageChangeListener, which keeps the caption in step with the
 * visible slide.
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
import fr.welriren.MainActivity;
import fr.welriren.NewsFragment;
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

public class GetAllNewsJsonData extends AsyncTask<String, Void, JSONObject> {

	private Context context;
	/**
	 * Every parsed article in feed order; after the carousel split only the rest remain, and grid
	 * click positions are used as indexes into this list.
	 */
	private List<ArticleItem> articles;
	private ProgressDialog progressDialog;
	private NewsFragment mFragment;
	/**
	 * The first nb_news_top articles, one per carousel page; the pager's current item is used as
	 * an index into this list.
	 */
	private List<ArticleItem> carousellTopItems;
	/**
	 * Month names loaded from R.array.month_list and passed to convertStringToDate whenever an
	 * article date is turned into display text.
	 */
	private String[] months;

	public GetAllNewsJsonData(Context context, NewsFragment fragment) {
		this.context = context;
		this.mFragment = fragment;
		progressDialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Called after show(), this replaces the dialog's layout with a bare ProgressBar, so only
		// a spinner is shown.
		progressDialog.setContentView(new ProgressBar(context));
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// A null response skips all parsing and view updates, so the screen stays as it was
			// and only the dialog is dismissed.
			String responseString = IOManager.getInstance().getHttpResponse(
					params[0]);
			if (responseString != null) {
				JSONObject result = new JSONObject(responseString);
				if (result.has("status")) {
					String status = result.getString("status");
					if (status.equalsIgnoreCase("ok") && result != null) {
						if (result.has("response")) {
							JSONObject response = result
									.getJSONObject("response");
							JSONArray carousel = response
									.getJSONArray("news");

							articles = new ArrayList<ArticleItem>();

							// Loaded here, off the UI thread, because the click and page listeners
							// below read this field later when they format dates.
							months = context.getResources().getStringArray(
									R.array.month_list);

							// getString throws on any missing key, which abandons the whole load;
							// the exception is caught below and nothing is displayed.
							for (int i = 0; i < carousel.length(); i++) {
								JSONObject carouselItem = carousel
										.getJSONObject(i);
								ArticleItem article = new ArticleItem();
								article.setId(carouselItem
										.getString("article_id"));
								article.setTitle(carouselItem
										.getString("article_title"));
								article.setContent(carouselItem
										.getString("article_content"));
								article.setDate(carouselItem
										.getString("article_date"));
								article.setDescription(carouselItem
										.getString("article_description"));
								article.setPictureLink(carouselItem
										.getString("article_picture"));
								// Index i always equals the current size, so this appends and
								// keeps feed order.
								articles.add(i, article);
							}
							// Example: with 5 news items and nb_news_top = 2, items 0 and 1 go to
							// the carousel and items 2 to 4 stay for the grid. If nb_news_top
							// exceeds the item count, get() throws IndexOutOfBoundsException and
							// nothing is shown.
							carousellTopItems = new ArrayList<ArticleItem>();
							for (int i = 0; i < response.getInt("nb_news_top"); i++)
								carousellTopItems.add(articles.get(i));
							// Removing the carousel items from articles keeps them out of the
							// grid, so grid positions start at the first non-top article.
							for (int j = 0; j < response.getInt("nb_news_top"); j++)
								articles.remove(carousellTopItems.get(j));
							((MainActivity) context)
									.runOnUiThread(new Runnable() {

										// Views may only be touched on the UI thread, so all
										// adapter and listener setup runs in this Runnable. The
										// cast to MainActivity above throws if context is any
										// other type, and that exception is caught below.
										@Override
										public void run() {

											// viewpager & carousell indicator
											mFragment
													.getmViewPager()
													.setAdapter(
															new ImageSlideAdapter(
																	context,
																	carousellTopItems));

											// Binding the indicator to the pager after its adapter
											// is set lets the indicator take the page count from
											// it.
											mFragment.getmIndicator()
													.setViewPager(
															mFragment
																	.getmViewPager());

											// The title and date are read from the pager's current
											// item, which is 0 right after the adapter is set; an
											// empty carousel leaves them, and the details button, as
											// they are.
											if (!carousellTopItems.isEmpty()) {
												mFragment
														.getImgNameTxt()
														.setText(
																""
																		+ carousellTopItems
																				.get(mFragment
																						.getmViewPager()
																						.getCurrentItem())
																				.getTitle());

												// The listener is installed only when the carousel
												// has items, because it indexes carousellTopItems by
												// the current page.
												mFragment
														.getmIndicator()
														.setOnPageChangeListener(
																new PageChangeListener());

												mFragment
														.getArticleDate()
														.setText(
																""
																		+ DateAndHoursUtils
																				.convertStringToDate(
																						carousellTopItems
																								.get(mFragment
																										.getmViewPager()
																										.getCurrentItem())
																								.getDate(),
																						months));

												// The click handler reads the current page when it
												// is clicked, not when it is installed, so it
												// follows swipes even before PageChangeListener
												// replaces it.
												mFragment
														.getMoreDetailsImage()
														.setOnClickListener(
																new View.OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {

																		Intent intent = new Intent(
																				context,
																				ArticleDetailsActivity.class);
																		intent.putExtra(
																				"date",
																				DateAndHoursUtils
																						.convertStringToDate(
																								carousellTopItems
																										.get(mFragment
																												.getmViewPager()
																												.getCurrentItem())
																										.getDate(),
																								months));
																		// The "description" extra carries the article's full
																		// content, not its short description field.
																		intent.putExtra(
																				"description",
																				carousellTopItems
																						.get(mFragment
																								.getmViewPager()
																								.getCurrentItem())
																						.getContent());
																		intent.putExtra(
																				"image",
																				carousellTopItems
																						.get(mFragment
																								.getmViewPager()
																								.getCurrentItem())
																						.getPictureLink());
																		intent.putExtra(
																				"title",
																				carousellTopItems
																						.get(mFragment
																								.getmViewPager()
																								.getCurrentItem())
																						.getTitle());
																		context.startActivity(intent);
																	}
																});
											}

											// gridview
											((GridView) ((Activity) context)
													.findViewById(R.id.gridView_actualite))
													.setAdapter(new AllNewsGridAdapter(
															articles,
															context));

											((GridView) ((Activity) context)
													.findViewById(R.id.gridView_actualite))
													.setOnItemClickListener(new AdapterView.OnItemClickListener() {

														// pos is used directly as an index into articles,
														// the same list given to AllNewsGridAdapter.
														@Override
														public void onItemClick(
																AdapterView<?> parent,
																View view,
																int pos,
																long id) {

															Intent intent = new Intent(
																	context,
																	ArticleDetailsActivity.class);
															intent.putExtra(
																	"date",
																	DateAndHoursUtils
																			.convertStringToDate(
																					articles.get(
																							pos)
																							.getDate(),
																					months));
															intent.putExtra(
																	"description",
																	articles.get(
																			pos)
																			.getContent());
															intent.putExtra(
																	"image",
																	articles.get(
																			pos)
																			.getPictureLink());
															intent.putExtra(
																	"title",
																	articles.get(
																			pos)
																			.getTitle());
															context.startActivity(intent);
														}
													});

										}
									});
						}
					}
				}
			}
		} catch (Exception e) {
			// Network, JSON, cast and index failures all end here; the task still returns null and
			// onPostExecute still dismisses the dialog.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Dismissing here runs on the UI thread whether or not parsing succeeded.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}

	/**
	 * Only onPageScrollStateChanged does any work; the other two callbacks are empty because the
	 * caption updates just once, when a swipe settles.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

			// Acting only at SCROLL_STATE_IDLE updates the title and date once per completed swipe
			// instead of on every intermediate scroll frame.
			if (state == ViewPager.SCROLL_STATE_IDLE && articles != null) {
				mFragment
						.getImgNameTxt()
						.setText(
								""
										+ carousellTopItems
												.get(mFragment
														.getmViewPager()
														.getCurrentItem())
												.getTitle());
				mFragment
						.getArticleDate()
						.setText(
								""
										+ DateAndHoursUtils
												.convertStringToDate(
														carousellTopItems
																.get(mFragment
																		.getmViewPager()
																		.getCurrentItem())
																.getDate(),
														months));

				// Replaces the details button's listener each time a swipe settles; like the first
				// one, it resolves the current page at click time.
				mFragment.getMoreDetailsImage().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(context,
										ArticleDetailsActivity.class);
								intent.putExtra(
										"date",
										DateAndHoursUtils
												.convertStringToDate(
														carousellTopItems
																.get(mFragment
																		.getmViewPager()
																		.getCurrentItem())
																.getDate(),
														months));
								intent.putExtra(
										"description",
										carousellTopItems.get(
												mFragment.getmViewPager()
														.getCurrentItem())
												.getContent());
								intent.putExtra(
										"image",
										carousellTopItems.get(
												mFragment.getmViewPager()
														.getCurrentItem())
												.getPictureLink());
								intent.putExtra(
										"title",
										carousellTopItems.get(
												mFragment.getmViewPager()
														.getCurrentItem())
												.getTitle());
								context.startActivity(intent);
							}
						});
			}
		}
	}

}
