package com.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remove-ads purchase record, kept in the app's SharedPreferences. Nothing is purchased until
 * RemoveAdsActivity records a verified purchase.
 */
public class PurchaseHelper {

	private static final String PREFERENCES_NAME = "purchase";
	private static final String KEY_PURCHASED = "adsRemoved";

	private final SharedPreferences preferences;

	public PurchaseHelper(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public boolean isPurchased() {
		return preferences.getBoolean(KEY_PURCHASED, false);
	}

	public void setPurchased(boolean purchased) {
		preferences.edit().putBoolean(KEY_PURCHASED, purchased).apply();
	}
}
