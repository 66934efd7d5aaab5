/*
 * For level 11 and up: returns the config's large spacing, 32 times density.
 */
package com.iflytek.support.v4.view;

final class ViewConfigCompatHoneycomb implements ViewConfigCompatImpl {
	@Override
	public final int getSpacing(ViewConfig config) {
		return config.getLargeSpacing();
	}
}
