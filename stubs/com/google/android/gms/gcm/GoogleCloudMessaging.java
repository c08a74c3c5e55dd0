// Stand-in for the push service's client. Push messages reach the app as broadcasts from the
// host's push service, so the app only asks for the instance.
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}
}
