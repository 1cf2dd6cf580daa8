/*
 * Shows a bundled HTML presentation page in a WebView built in code, drawn over a drawable
 * background.
 */
package fr.welriren;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 
 * le presentation fragment
 * 
 */
public class LnvFragment extends Fragment {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new WebView is made for each view, with JavaScript on for the page.
		WebView myWebView = new WebView(getActivity());
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.loadUrl("file:///android_asset/Presentation.html");
		// A transparent page background lets the drawable set next show through.
		myWebView.setBackgroundColor(Color.TRANSPARENT);
		myWebView.setBackgroundResource(R.drawable.fond);
		return myWebView;
	}
}
