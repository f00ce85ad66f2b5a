package com.library;

import android.content.Context;

/**
 * The Kalma index screen constructs this helper and calls nothing else on it.
 */
public class LibraryHelper {

	public LibraryHelper(Context context) {
	}
}
