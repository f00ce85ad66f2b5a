/*
 * Stand-in for Google Mobile Ads' InterstitialAd (no ad network here): a load never fills, so the
 * ad is never loaded and never shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
