package fr.welriren.application;

import android.app.Application;
import android.graphics.Typeface;

import fr.welriren.utils.SharedPreferencesUtils;

/**
 * The app's Application: gives the app context to code that has none, keeps the push
 * registration id across runs and holds the typefaces of the views in views/txt.
 */
public class LnvApplication extends Application {

	private static final String PUSH_REGISTRATION_ID = "push_registration_id";

	/**
	 * Built once when the class loads, so every view shares the same Typeface objects.
	 */
	private static final Typeface BOLD_FONT = Typeface.create(
			Typeface.DEFAULT, Typeface.BOLD);
	private static final Typeface LIGHT_FONT = Typeface.create(
			"sans-serif-light", Typeface.NORMAL);
	private static final Typeface NORMAL_FONT = Typeface.create(
			Typeface.DEFAULT, Typeface.NORMAL);

	private static LnvApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// The static getters and setters pass this instance as the context, so they need onCreate
		// to have run first.
		instance = this;
	}

	/**
	 * Null until the application has been created.
	 */
	public static LnvApplication getInstance() {
		return instance;
	}

	/**
	 * Empty until a subscription has been accepted by the push server.
	 */
	public static String getPushRegistrationID() {
		return SharedPreferencesUtils.readPreferences(instance,
				PUSH_REGISTRATION_ID, "");
	}

	public static void setPushRegistrationID(String registrationId) {
		// A null id removes the stored one, and the getter then returns its default again.
		SharedPreferencesUtils.savePreferences(instance, PUSH_REGISTRATION_ID,
				registrationId);
	}

	public static Typeface getBoldFont() {
		return BOLD_FONT;
	}

	public static Typeface getLightFont() {
		return LIGHT_FONT;
	}

	public static Typeface getNormalFont() {
		return NORMAL_FONT;
	}
}
