package com.flurry.android;

import android.content.Context;

/** Stand-in for the Flurry analytics SDK: sends nothing. */
public class FlurryAgent {
	/**
	 * These methods do nothing, unlike Flurry's, which record and send sessions.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void setReportLocation(boolean reportLocation) {
	}

	public static void onEndSession(Context context) {
	}
}
