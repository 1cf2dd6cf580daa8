/*
 * Plays one video full screen in a DMWebVideoView. onCreate hides the action bar, colours the
 * status bar on Lollipop and later, and loads the video_id extra if one is present. Back presses
 * and the pause, resume and stop lifecycle calls are forwarded to the video view.
 */
package fr.welriren;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.view.WindowManager;

import fr.welriren.views.DMWebVideoView;

public class FullDMActivity extends ActionBarActivity {

	private DMWebVideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// setStatusBarColor takes effect only when system bar backgrounds are drawn and
			// translucent status is cleared.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.blue));
		}
		setContentView(R.layout.activity_full_dm);
		mVideoView = (DMWebVideoView) findViewById(R.id.full_dm_dmvideo);
		if (getIntent() != null) {
			String videoid = getIntent().getStringExtra("video_id");
			if (videoid != null) {
				mVideoView.setVideoId(videoid, true, true);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so leaving the activity depends on what
		// handleBackPress does.
		if (mVideoView != null) {
			mVideoView.handleBackPress(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mVideoView.onPause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mVideoView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mVideoView.onResume();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mVideoView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Stopping reuses the view's onPause, so playback is paused on stop as well as on
				// pause.
				mVideoView.onPause();
			}
		}
	}
}
