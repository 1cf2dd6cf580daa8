package fr.welriren.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays a Dailymotion video, given by its id, in the host's embed page.
 */
public class DMWebVideoView extends WebView {

	/**
	 * The video id and the autoplay flag are appended to this prefix, so it must keep its trailing
	 * slash.
	 */
	private static final String EMBED_URL = "http://www.dailymotion.com/embed/video/";

	public DMWebVideoView(Context context) {
		super(context);
		init();
	}

	public DMWebVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The embed page's player runs on JavaScript; the clients keep its links inside this view.
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient());
	}

	public void setVideoId(String videoId) {
		setVideoId(videoId, false, false);
	}

	/**
	 * Loads the player for videoId, e.g. "x2abc" gives .../embed/video/x2abc?autoplay=1 with
	 * autoPlay; fullscreen fits the page to the view's width. Without an id the view is blank.
	 */
	public void setVideoId(String videoId, boolean autoPlay, boolean fullscreen) {
		// Null and "" both count as no id; the blank page also replaces any player loaded before.
		if (TextUtils.isEmpty(videoId)) {
			loadUrl("about:blank");
			return;
		}
		// Both settings are set on every load, so a later call without fullscreen undoes an
		// earlier one.
		getSettings().setUseWideViewPort(fullscreen);
		getSettings().setLoadWithOverviewMode(fullscreen);
		loadUrl(EMBED_URL + videoId + "?autoplay=" + (autoPlay ? 1 : 0));
	}

	/**
	 * Back leaves the player: the video stops and the activity holding it finishes.
	 */
	public void handleBackPress(Activity activity) {
		// Stopping, then loading the blank page, drops the player page before the activity
		// finishes.
		stopLoading();
		loadUrl("about:blank");
		activity.finish();
	}
}
