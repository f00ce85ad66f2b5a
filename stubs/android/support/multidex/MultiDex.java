/*
 * Stand-in for the support library's MultiDex: from API 21, which is all this app runs on, the
 * platform loads every dex file itself, so there is nothing to install.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
