/*
 * Stand-in for Google Mobile Ads' AdListener under its shrunk names: d() loaded, c() opened,
 * b() left the application, a() closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }

    public void b() {
    }

    public void a() {
    }
}
