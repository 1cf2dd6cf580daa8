/*
 * Subscribes the device to push notifications on the IntentService worker thread. onHandleIntent
 * gets a GCM registration ID, calling GCM only when the application has none stored, and passes it
 * to register. register builds a GET URL from the six JSON blocks of PushAirwebUtils and reads the
 * reply through IOManager. The ID is stored only when the reply parses as PushInfo with return
 * code "ok", ignoring case. After a failed first subscription nothing is stored, so the next run
 * registers with GCM again.
 */
package fr.welriren.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import fr.welriren.application.LnvApplication;
import fr.welriren.io.IOManager;
import fr.welriren.items.push.PushInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubscribeOnPushService extends IntentService {

	/**
	 * Channel choices read by register; callers set these static fields before starting the
	 * service, and they are shared by every intent.
	 */
	public static boolean subscribeInTeam = false;
	public static boolean subscribeNews = false;
	public static String teamId;
	
	public SubscribeOnPushService() {
		super("SubscribeOnPushService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String regid = "";
		try {
			// gcm.register blocks, which the worker thread allows; an IOException from it skips
			// register entirely.
			if (TextUtils.isEmpty(LnvApplication.getPushRegistrationID())){
				GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(LnvApplication.getInstance());
				regid = gcm.register("YOUR_GCM_SENDER_ID");
				register(this, regid);
			} else {
				register(this, LnvApplication.getPushRegistrationID());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void register(Context context, String regid) {
		// A null or empty ID sends no request.
		if (!TextUtils.isEmpty(regid)){
			String urlString = "http://push.vendor.example/push/subscribe/subscribe?";
			
			try {
				// Each block is URL-encoded as UTF-8 so its quotes, braces and spaces survive in
				// the query string.
				urlString += "appinfo=" + URLEncoder.encode(PushAirwebUtils.getAppInfo(context), "UTF-8");
				urlString += "&terminalinfo=" + URLEncoder.encode(PushAirwebUtils.getTerminalinfo(context, regid), "UTF-8");
				urlString += "&securityinfo=" + URLEncoder.encode(PushAirwebUtils.getSecurityinfo(regid, context), "UTF-8");
				urlString += "&localinfo=" + URLEncoder.encode(PushAirwebUtils.getLocalinfo(), "UTF-8");
				urlString += "&notifinfo=" + URLEncoder.encode(PushAirwebUtils.getNotifinfo(regid), "UTF-8");
				urlString += "&channels=" + URLEncoder.encode(PushAirwebUtils.getChannelsInfos(subscribeNews, subscribeInTeam, teamId), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			String feed = IOManager.getInstance().getHttpResponse(urlString);
			if (!TextUtils.isEmpty(feed)){
				try {
					Gson gson = new Gson();
					PushInfo pushRegistered = gson.fromJson(feed, PushInfo.class);
					// Each level is null-checked because Gson leaves fields missing from the reply
					// as null; parse exceptions are swallowed below and leave the stored ID
					// unchanged.
					if (pushRegistered != null && pushRegistered.getNotifsubscr() != null 
							&& pushRegistered.getNotifsubscr().getReturncode() != null){
						if ("ok".equalsIgnoreCase(pushRegistered.getNotifsubscr().getReturncode().getCode())){
							LnvApplication.setPushRegistrationID(regid);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
