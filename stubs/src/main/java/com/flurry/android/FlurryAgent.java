package com.flurry.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Flurry analytics SDK: logs each call, sends nothing. */
public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		Log.i("FlurryAgent", "onStartSession " + apiKey);
	}

	public static void setReportLocation(boolean reportLocation) {
		Log.i("FlurryAgent", "setReportLocation " + reportLocation);
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "onEndSession");
	}
}
