/*
 * Stand-in for Google Play Services' GooglePlayServicesUtil, which no registry serves: a plain
 * stand-in of the device's Play Services, which it reports as available.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// This is always SUCCESS, unlike Play Services, which checks the device.
		return ConnectionResult.SUCCESS;
	}

	/** Only an error that is reported can be fixed by the user; this stand-in reports none. */
	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode != ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
			DialogInterface.OnCancelListener cancelListener) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play Services : erreur " + errorCode)
				.setOnCancelListener(cancelListener).create();
	}
}
