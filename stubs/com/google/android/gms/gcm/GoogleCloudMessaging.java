/*
 * Stand-in for Google Play Services' GoogleCloudMessaging, which no registry serves: the device's
 * push registration is not rebuilt here. register() makes the registration id from its input.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("No sender id");
		}
		String input = String.join(",", senderIds) + "@" + context.getPackageName();
		// The id is computed locally, unlike GCM, which asks its servers.
		return UUID.nameUUIDFromBytes(input.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
