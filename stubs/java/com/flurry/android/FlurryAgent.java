// Stand-in for Flurry analytics: keeps whether a session is open and the events logged; sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlurryAgent {
	public static boolean sessionOpen;
	public static final List<String> events = new ArrayList<>();

	/**
	 * Ignores apiKey, which Flurry uses to identify the app.
	 */
	public static void onStartSession(Context context, String apiKey) {
		sessionOpen = true;
	}

	public static void logEvent(String event) {
		events.add(event);
	}

	public static void onEndSession(Context context) {
		sessionOpen = false;
	}
}
