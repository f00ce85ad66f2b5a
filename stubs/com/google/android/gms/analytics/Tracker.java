/*
 * Stand-in for Google Analytics' Tracker, which is an "e".
 */
package com.google.android.gms.analytics;

public class Tracker extends e {

    Tracker(String trackingId) {
        super(trackingId);
    }
}
