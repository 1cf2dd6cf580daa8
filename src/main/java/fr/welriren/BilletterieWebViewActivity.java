package fr.welriren;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a team's ticketing page, the "link" extra, in a WebView; the "league" extra names the
 * team's league in the title.
 */
public class BilletterieWebViewActivity extends ActionBarActivity {

	/**
	 * Ticketing pages need JavaScript; the WebViewClient keeps their links inside this screen.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billetterie_webview);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header_action_bar));

		String league = getIntent().getStringExtra("league");
		// A missing or empty league gives the bare word. Otherwise the league follows a space,
		// e.g. "BILLETERIE " plus the league code.
		getSupportActionBar().setTitle(TextUtils.isEmpty(league) ? "BILLETERIE" : "BILLETERIE " + league);

		WebView webView = (WebView) findViewById(R.id.billetterie_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// This runs on every onCreate, so a recreated activity loads the page again.
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
