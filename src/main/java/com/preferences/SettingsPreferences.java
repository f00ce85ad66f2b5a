/*
 * Keeps the display settings in the private preferences file "settings" and hands them out grouped
 * by type. Each getter builds a fresh HashMap from the stored values or their defaults, so editing
 * a returned map changes nothing stored. saveSettings writes all nine display values through one
 * editor, while screen size, transliteration and repeat also have their own setters. Every write
 * uses apply, so reads through the same preferences see the new value at once while the disk write
 * happens later.
 */
package com.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The saved display settings, kept in the app's SharedPreferences. Unsaved values are the ones the
 * screens treat as "nothing saved": colours "", fontIndex -1, reciter 1, face 1, both text flags
 * on, repeat off, and the screen size "medium" until the splash records one.
 */
public class SettingsPreferences {

	private static final String PREFERENCES_NAME = "settings";

	private final SharedPreferences preferences;

	public SettingsPreferences(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public void setScreenSize(String screenSize) {
		preferences.edit().putString("screenSize", screenSize).apply();
	}

	public String getScreenSize() {
		return preferences.getString("screenSize", "medium");
	}

	/**
	 * Both text flags default to true, so a fresh install shows translation and transliteration.
	 */
	public HashMap<String, Boolean> getBooleanSettings() {
		HashMap<String, Boolean> values = new HashMap<String, Boolean>();
		values.put("translation", preferences.getBoolean("translation", true));
		values.put("transliteration", preferences.getBoolean("transliteration", true));
		return values;
	}

	public HashMap<String, String> getStringSettings() {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("fontColor", preferences.getString("fontColor", ""));
		values.put("backgrndColor", preferences.getString("backgrndColor", ""));
		return values;
	}

	/**
	 * fontArabic and fontEnglish default to 0, unlike fontIndex, whose -1 marks that nothing is
	 * saved.
	 */
	public HashMap<String, Integer> getIntSettings() {
		HashMap<String, Integer> values = new HashMap<String, Integer>();
		values.put("fontIndex", preferences.getInt("fontIndex", -1));
		values.put("fontArabic", preferences.getInt("fontArabic", 0));
		values.put("fontEnglish", preferences.getInt("fontEnglish", 0));
		values.put("reciter", preferences.getInt("reciter", 1));
		values.put("faceArabic", preferences.getInt("faceArabic", 1));
		return values;
	}

	public void saveSettings(int fontIndex, int fontArabic, int fontEnglish, String fontColor,
			String backgrndColor, int reciter, boolean translation, boolean transliteration,
			int faceArabic) {
		// The key strings here must match the getters' keys, including "backgrndColor"; the single
		// apply of the chained editor stores all nine values together.
		preferences.edit().putInt("fontIndex", fontIndex).putInt("fontArabic", fontArabic)
				.putInt("fontEnglish", fontEnglish).putString("fontColor", fontColor)
				.putString("backgrndColor", backgrndColor).putInt("reciter", reciter)
				.putBoolean("translation", translation)
				.putBoolean("transliteration", transliteration)
				.putInt("faceArabic", faceArabic).apply();
	}

	public void setTransliteration(boolean transliteration) {
		preferences.edit().putBoolean("transliteration", transliteration).apply();
	}

	public boolean isRepeatOn() {
		return preferences.getBoolean("repeat", false);
	}

	public void setRepeatOn(boolean repeat) {
		preferences.edit().putBoolean("repeat", repeat).apply();
	}
}
