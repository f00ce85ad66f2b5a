/*
 * Stand-in for the Facebook SDK's AppEventsLogger (no Facebook service here): activateApp (activity
 * resumed) and deactivateApp (activity paused) do nothing.
 */
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
