package fr.welriren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's text preferences (favourite team, switches, first run flag).
 */
public class SharedPreferencesUtils {

	private static final String PREFERENCES_NAME = "lnv_preferences";

	private static SharedPreferences getPreferences(Context context) {
		// Every caller shares this one file. MODE_PRIVATE keeps it to this app.
		return context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns defaultValue while the key has never been saved or was removed.
	 */
	public static String readPreferences(Context context, String key,
			String defaultValue) {
		// Throws if the key was stored with a type other than String.
		return getPreferences(context).getString(key, defaultValue);
	}

	/**
	 * A null value removes the key, so a later read gives back its default value.
	 */
	public static void savePreferences(Context context, String key,
			String value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// commit writes before returning, so a read right after sees the value. It blocks the
		// calling thread meanwhile.
		editor.commit();
	}
}
