package fr.welriren;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows one article from the extras: "title", "date" (already formatted), "image" (the picture
 * URL) and "description" (the article's content, which may hold HTML).
 */
public class ArticleDetailsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setting the status bar colour works only from Lollipop on. The bar must draw its own
		// background and must not be translucent, or the colour does not show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.blue));
		}
		setContentView(R.layout.activity_article_details);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header_action_bar));

		// Any extra may be missing. A null title or date leaves its TextView blank.
		String title = getIntent().getStringExtra("title");
		String date = getIntent().getStringExtra("date");
		String image = getIntent().getStringExtra("image");
		String description = getIntent().getStringExtra("description");

		((TextView) findViewById(R.id.article_details_title)).setText(title);
		((TextView) findViewById(R.id.article_details_date)).setText(date);

		// Picasso refuses an empty path, so an article without picture keeps the view empty.
		if (!TextUtils.isEmpty(image)) {
			Picasso.with(this).load(image)
					.into((ImageView) findViewById(R.id.article_details_image));
		}

		// Without a description the view keeps its layout text, and its links stay inactive.
		if (description != null) {
			TextView content = (TextView) findViewById(R.id.article_details_description);
			content.setText(Html.fromHtml(description));
			// Links of the content open when tapped.
			content.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
