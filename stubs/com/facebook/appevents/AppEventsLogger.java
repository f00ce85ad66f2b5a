/*
 * Stand-in for the Facebook SDK's AppEventsLogger (no Facebook service here): the activity resumed
 * (a) and paused (b) calls do nothing.
 */
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
