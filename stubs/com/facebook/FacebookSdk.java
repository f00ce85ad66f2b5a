/*
 * Stand-in for the Facebook SDK's FacebookSdk (no Facebook service here): sdkInitialize keeps
 * the application context and getApplicationContext returns it.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
