// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging: registration answers with an id
// made for this device (package, ANDROID_ID and sender) instead of asking Google's push service.
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return "gcm-" + context.getPackageName() + "-" + androidId + "-" + senderIds[0];
	}
}
