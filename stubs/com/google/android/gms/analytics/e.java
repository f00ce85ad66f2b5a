/*
 * Stand-in for Google Analytics' shrunk tracker base "e": a(String) sets the screen name,
 * a(Map) sends a hit, which is logged with that screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class e {

    private final String trackingId;
    private String screenName;

    e(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(String screenName) {
        this.screenName = screenName;
    }

    public void a(Map<String, String> hit) {
        Log.d("Analytics", trackingId + " " + screenName + " " + hit);
    }
}
