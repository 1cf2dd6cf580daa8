/*
 * Polls a live-match feed every thirty seconds while the static active flag stays true. Each pass
 * starts a GetLiveMatchListJsonData task with the current MainActivity instance and skips the
 * request when there is none. The loop occupies the service's single worker thread until stop()
 * clears the flag, and it exits after the current sleep ends.
 */
package fr.welriren.service;

import android.app.IntentService;
import android.content.Intent;

import fr.welriren.MainActivity;
import fr.welriren.tasks.GetLiveMatchListJsonData;

public class showLiveMatshService extends IntentService {

	/**
	 * volatile so a write from stop() on another thread is seen by the polling loop.
	 */
	private static volatile boolean active = false;

	/**
	 * Milliseconds, as Thread.sleep expects.
	 */
	public static final int THIRTY_SECONDS = 30000;

	public showLiveMatshService() {
		super("showLiveMatshService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

	    active = true;

	    while (active) {
	    	MainActivity context = MainActivity.getInstance();
	    	if (context != null){
				String urlString = "http://app.vendor.example/league/feed/home/home_live.json";
				new GetLiveMatchListJsonData(context).execute(urlString);
	    	}
	    	try {
	    		// An interrupt is ignored and the loop carries on while active is still true.
	    		Thread.sleep(THIRTY_SECONDS);
	    	} catch (Exception e) {
	    	}
	    }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		active = false;
	}

	public static void stop() {
		active = false;
	}

	public static boolean isActive() {
		return active;
	}

}
