package fr.welriren;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 
 * The league's Facebook page
 * 
 */
public class FacebookFragment extends Fragment {

	/**
	 * The page needs JavaScript; the WebViewClient keeps its links inside this view instead of
	 * handing them to a browser.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The WebView is built in code and is new for each view creation, so the page loads again
		// whenever the fragment's view is rebuilt.
		WebView myWebView = new WebView(getActivity());
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.loadUrl("https://www.facebook.com/LNVolley");
		return myWebView;
	}
}
