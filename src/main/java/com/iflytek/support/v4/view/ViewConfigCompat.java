/*
 * Returns one ViewConfig spacing chosen by SDK level through an implementation fixed in the static
 * initializer.
 */
package com.iflytek.support.v4.view;

import android.os.Build;

/**
 * Picks the spacing implementation by SDK level.
 */
public final class ViewConfigCompat {
	static ViewConfigCompatImpl impl;

	static {
		// Build.VERSION.SDK is a string, so it is parsed. Level 11 and above selects the large
		// spacing, lower levels the small one.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			impl = new ViewConfigCompatHoneycomb();
		} else {
			impl = new ViewConfigCompatBase();
		}
	}

	public static int getSpacing(final ViewConfig config) {
		return impl.getSpacing(config);
	}
}
