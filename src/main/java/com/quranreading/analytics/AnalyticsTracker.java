package com.quranreading.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import and.cdz.ayatalkursi.GlobalClass;

/**
 * Sends screens and events through the tracker GlobalClass.getTracker() gives, the way the
 * screens' own trackEvent methods do.
 */
public class AnalyticsTracker {

	private final GlobalClass application;

	private AnalyticsTracker(Context context) {
		application = (GlobalClass) context.getApplicationContext();
	}

	public static AnalyticsTracker getInstance(Context context) {
		return new AnalyticsTracker(context);
	}

	public void sendScreen(String screenName) {
		Tracker tracker = application.getTracker();
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void sendEvent(String action, String category) {
		sendScreen(category + ": " + action);
	}
}
