/*
 * Stand-in for Google Play Services' ConnectionResult, which no registry serves: the device's Play
 * Services are not rebuilt here.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
