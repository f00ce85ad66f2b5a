/*
 * Stand-in for the Facebook SDK's shrunk FacebookSdk ("d"), no Facebook service here: a(Context)
 * keeps the application context and f() returns it.
 */
package com.facebook;

import android.content.Context;

public final class d {

    private static Context applicationContext;

    private d() {
    }

    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context f() {
        return applicationContext;
    }
}
