/*
 * Loads one news article as JSON in the background, opens ArticleDetailsActivity with its date,
 * body, image link and title, and finishes the calling Activity. A spinner that cannot be
 * cancelled is shown from onPreExecute until onPostExecute. The context must be an Activity, since
 * it is cast for runOnUiThread and finish.
 */
package fr.welriren.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import fr.welriren.ArticleDetailsActivity;
import fr.welriren.R;
import fr.welriren.io.IOManager;
import fr.welriren.items.ArticleItem;
import fr.welriren.utils.DateAndHoursUtils;

import org.json.JSONObject;

public class GetSingleNewsJsonData extends AsyncTask<String, Void, JSONObject> {

	private ProgressDialog dialog;
	private Context context;
	private ArticleItem article;
	/**
	 * Month names from resources, handed to DateAndHoursUtils to format the article date.
	 */
	private String[] months;
	public GetSingleNewsJsonData(Context context) {
		super();
		this.context = context;
		dialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		dialog.setIndeterminate(true);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setContentView(new ProgressBar(context));
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// params[0] is the request URL; a null response, a status other than "ok" or a missing
			// "response" member leaves the current screen open.
			String responseString = IOManager.getInstance().getHttpResponse(params[0]);
			if (responseString != null) {
				JSONObject mainObject = new JSONObject(responseString);

				// Check if the status code has exist
				if (mainObject.has("status")) {
					// Check if correct response from server with ok status
					if (mainObject.getString("status").equalsIgnoreCase("ok") && mainObject != null) {
						// Get response object 
						if(mainObject.has("response")){
							JSONObject responseObject = mainObject.getJSONObject("response");
							// Get news object
							JSONObject articleObject = responseObject.getJSONObject("news");
							months = context.getResources().getStringArray(R.array.month_list);
							// A missing article key throws before any Activity is started, and the
							// exception is logged in the catch below.
							article = new ArticleItem();
							article.setId(articleObject.getString("article_id"));
							article.setTitle(articleObject.getString("article_title"));
							article.setContent(articleObject.getString("article_content"));
							article.setDate(articleObject.getString("article_date"));
							article.setDescription(articleObject.getString("article_description"));
							article.setPictureLink(articleObject.getString("article_picture"));
							
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(context, ArticleDetailsActivity.class);
									intent.putExtra("date", DateAndHoursUtils.convertStringToDate(article.getDate(), months));
									// The "description" extra carries the full body from
									// article_content, not article_description.
									intent.putExtra("description", article.getContent());
									intent.putExtra("image", article.getPictureLink());
									intent.putExtra("title", article.getTitle());
									// The caller is finished right after the start, so going back
									// skips it.
									context.startActivity(intent);
									((Activity) context).finish();
								}
							});
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Runs on every outcome, because doInBackground catches its exceptions and returns null.
		dialog.dismiss();
		super.onPostExecute(result);
	}
}
