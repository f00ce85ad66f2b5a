package com.quranreading.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Drives the app's ads. getInstance gives the one interstitial of the app, loaded by load() and
 * shown by show() only once loaded; new AdManager(context, adView) drives a screen's banner, which
 * shows when an ad loads and hides when none does. Screens check adsRemoved before using either.
 */
public class AdManager {

	private static AdManager instance;

	private InterstitialAd interstitial;

	private AdView adView;
	private final Handler handler = new Handler();
	private final Runnable adRequest = new Runnable() {
		public void run() {
			adView.loadAd(new AdRequest.Builder().build());
		}
	};

	private AdManager(Context context) {
		interstitial = new InterstitialAd(context.getApplicationContext());
	}

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	public AdManager(Context context, AdView adView) {
		this.adView = adView;
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				AdManager.this.adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				AdManager.this.adView.setVisibility(View.INVISIBLE);
			}
		});
	}

	// --- interstitial ---
	public void load() {
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void show() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	// --- banner ---
	/** Resumes the banner and requests a fresh ad. */
	public void resume() {
		adView.resume();
		handler.removeCallbacks(adRequest);
		handler.post(adRequest);
	}

	public void pause() {
		adView.pause();
	}

	/** Drops the ad request the banner still has pending. */
	public void stop() {
		handler.removeCallbacks(adRequest);
	}

	public void destroy() {
		stop();
		adView.destroy();
	}
}
