/*
 * Builds the small JSON strings that the push subscription request sends as query parameters: app
 * details, terminal details, a security block, local info, the notification token and a channel
 * subscribe/unsubscribe object. Each public getter joins its keys (the constants below) with
 * values from private helpers. Those helpers read Android build data, display metrics, the default
 * locale and time zone, and the package manager. In the security block, the current formatted date
 * and the device's secure Android ID are sent and are also hashed with SHA-1 into a lowercase hex
 * token, so all three values belong together.
 */
package fr.welriren.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PushAirwebUtils {
	
	/**
	 * Keys of the object built by getAppInfo.
	 */
	public final static String APPINFO_APPID = "appid";
	public final static String APPINFO_APPVERSION = "appversion";
	public final static String APPINFO_APPLANG = "applang";

	/**
	 * Keys of the object built by getTerminalinfo.
	 */
	public final static String TERMINALINFO_OS = "os";
	public final static String TERMINALINFO_DEVICENAME = "devicename";
	public final static String TERMINALINFO_OSVERSION = "osversion";
	public final static String TERMINALINFO_RESOLUTION = "resolution";
	public final static String TERMINALINFO_LANG = "lang";
	public final static String TERMINALINFO_DEVICEID = "deviceid";

	/**
	 * Keys of the securityinfo object; SECURITYINFO_TOKEN and NOTIFINFO_TOKEN hold the same text
	 * but appear in different objects.
	 */
	public final static String SECURITYINFO_DATE = "date";
	public final static String SECURITYINFO_USERID = "userid";
	public final static String SECURITYINFO_TOKEN = "token";

	/**
	 * Keys of the localinfo object; only timezone ever receives a real value.
	 */
	public final static String LOCALINFO_LATITUDE = "latitude";
	public final static String LOCALINFO_LONGITUDE = "longitude";
	public final static String LOCALINFO_TIMEZONE = "timezone";

	public final static String NOTIFINFO_TOKEN = "token";

	/**
	 * Second-precision, 24-hour format shared by getDateTelephone; the formatted text is both sent
	 * and hashed, so it must come from a single call.
	 */
	public static final SimpleDateFormat T_DATEPHONE_DATEFORMAT = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.FRANCE);
	/**
	 * Upper-case hex digits indexed by nibble value 0 to 15; getToken lowercases the final string.
	 */
	private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	/**
	 * Returns the versionName of this app's own package, or null if the lookup fails; a null is
	 * written as the text null in the appinfo JSON.
	 */
	private static String getAppVersion(Context context) {
		String versionName = null;
		try {
		    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Calendar.getInstance uses the default time zone, so this returns its ID, such as
	 * "Europe/Paris".
	 */
	private static String getTimeZone(){
		Calendar cal = Calendar.getInstance();
		TimeZone timezone = cal.getTimeZone();

		return timezone.getID();
	}

	private static String getDateTelephone(){
		Date date = new Date();
		return T_DATEPHONE_DATEFORMAT.format(date);
	}

	/**
	 * Hashes "*" + userId + "*" + date + "*" + a fixed suffix + "*"; the 20-byte SHA-1 digest
	 * becomes 40 hex characters, lowercased here.
	 */
	private static String getToken(String userId, String date){
		return calculateAlgorithm("*"+userId+"*"+date+"*YOUR_TOKEN_SALT*", "SHA-1").toLowerCase();
	}

	private static String getDeviceNom(){
		return android.os.Build.MODEL;
	}

	private static String getOsVersion(){
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Height comes first: a display 1920 pixels tall and 1080 wide yields "1920x1080".
	 */
	private static String getResolution(Context context){
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);

		String str_ScreenSize = "" + dm.heightPixels + "x" + dm.widthPixels;

		return str_ScreenSize;
	}

	/**
	 * Returns the default locale's language code, for example "fr", or null if there is no locale.
	 */
	private static String getLanguage(){
		Locale locale = Locale.getDefault();
		return locale !=null ? locale.getLanguage() : null;
	}
	
	// PUBLIC

	public static String getAppInfo(Context context){
		String appid = "YOUR_APP_ID";
		String appversion = getAppVersion(context);
		// applang is fixed and independent of the device language, which getTerminalinfo reports
		// separately as lang.
		String applang = "fr";

		// Produces {"appid":"…","appversion":"…","applang":"fr"} with values inserted between
		// literal quotes.
		String appinfojson = "{\""+APPINFO_APPID+"\":\""+appid+"\",\""+APPINFO_APPVERSION+"\":\""+appversion+"\",\""+APPINFO_APPLANG+"\":\""+applang+"\"}";
		return appinfojson;
	}

	public static String getLocalinfo(){
		// Latitude and longitude stay empty, so both are always sent as "".
		String latitude = "";
		String longitude = "";
		String timezone = getTimeZone();

		String localinfojson = "{\""+LOCALINFO_LATITUDE+"\":\""+latitude+"\",\""+LOCALINFO_LONGITUDE+"\":\""+longitude+"\",\""+LOCALINFO_TIMEZONE+"\":\""+timezone+"\"}";
		return localinfojson;
	}
	
	public static String getNotifinfo(String registrationId){
		String token = registrationId;

		String notifinfojson = "{\""+NOTIFINFO_TOKEN+"\":\""+token+"\"}";
		return notifinfojson;
	}

	/**
	 * registrationId is not read here; the user id is the device's secure ANDROID_ID.
	 */
	public static String getSecurityinfo(String registrationId, Context mContext){
		// The date is taken once and reused for both the JSON and the token, so the two match.
		String date = getDateTelephone();
		String userid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID); 
		String token = PushAirwebUtils.getToken(userid, date);

		String securityinfojson = "{\"" + SECURITYINFO_DATE + "\":\""+date+"\",\""+SECURITYINFO_USERID+"\":\""+userid+"\",\""+SECURITYINFO_TOKEN+"\":\""+token+"\"}";
		return securityinfojson;
	}

	/**
	 * deviceid is written as given; SubscribeOnPushService passes the push registration ID here.
	 */
	public static String getTerminalinfo(Context context, String deviceid){
		String os = "android";
		String devicename = getDeviceNom();
		String osversion = getOsVersion();
		String resolution = getResolution(context);
		String lang = getLanguage();

		String terminalinfoinfojson = "{\""+TERMINALINFO_OS+"\":\""+os+"\",\""+TERMINALINFO_DEVICENAME+"\":\""+devicename+"\",\""+TERMINALINFO_OSVERSION+"\":\""+osversion+"\",\""+TERMINALINFO_RESOLUTION+"\":\""+resolution+"\",\""+TERMINALINFO_LANG+"\":\""+lang+"\",\""+TERMINALINFO_DEVICEID+"\":\""+deviceid+"\"}";
		return terminalinfoinfojson;
	} 
	
	/**
	 * With no teamId, only the "News" channel is handled and pushActu decides sub or unsub; with a
	 * teamId, only that team channel is handled and pushTeam decides. Examples: an empty teamId
	 * with pushActu true gives {"sub":["News"]}; teamId "12" with pushTeam false gives
	 * {"unsub":["12"]}.
	 */
	public static String getChannelsInfos(boolean pushActu, boolean pushTeam, String teamId){
		String strUnsub = null;
		String strSub = null;
		
		if (TextUtils.isEmpty(teamId)){
			if (pushActu){
				strSub = "\"News\"";	
			} else {
				strUnsub = "\"News\"";
			}			
		}
		if (!TextUtils.isEmpty(teamId)){
			if (pushTeam){
				strSub = "\"" + teamId + "\"";	
			} else {
				strUnsub = "\"" + teamId + "\"";
			}			
		}
		
		// The two branches above exclude each other, so exactly one of strSub and strUnsub is set
		// and no separator is needed.
		String strChannels = "{";
		if (strSub != null){
			strChannels += "\"sub\":[" + strSub + "]";
		}
		if (strUnsub != null){
			strChannels += "\"unsub\":[" + strUnsub + "]";
		}		
		strChannels += "}";
		
		return strChannels;
	} 

	/**
	 * Hashes the default-charset bytes of inputData with the named algorithm and returns
	 * upper-case hex. It returns null for null input, an unknown algorithm or any other exception.
	 */
	private static String calculateAlgorithm(String inputData, String algorithm) {
		byte[] byteskey = null;
		if (inputData == null || inputData.getBytes() == null){
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			byteskey = digest.digest(inputData.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (byteskey != null){
			return convertToHexaString(byteskey);
		}
		return null;
	}

	/**
	 * Each byte becomes two digits, high nibble first. Masking after sign extension keeps negative
	 * bytes in range: (byte)0xAB gives 0xA0 >> 4 = 10 and 0x0B = 11, so "AB".
	 */
	private static String convertToHexaString(byte[] raw){
		if (raw != null){
			final StringBuilder hexas = new StringBuilder();
			for (final byte b : raw) {
				hexas.append(HEX[(b & 0xf0) >> 4]).append(HEX[b & 0x0f]);
			}
			return hexas.toString();
		}
		return null;
	}

}
