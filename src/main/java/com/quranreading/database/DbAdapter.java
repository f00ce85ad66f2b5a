package com.quranreading.database;

import android.content.Context;

/**
 * The Kalma index screen constructs this adapter and calls nothing else on it.
 */
public class DbAdapter {

	public DbAdapter(Context context) {
	}
}
