/*
 * Reads pointer X and Y from a MotionEvent through an implementation picked once, in the static
 * initializer, by SDK level. From Honeycomb on the pointer index is honored; below it the index is
 * ignored.
 */
package com.iflytek.support.v4.view;

import android.os.Build;

public final class ViewAxisCompat {
	static ViewAxisCompatImpl impl;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			impl = new ViewAxisCompatHoneycomb();
		} else {
			impl = new ViewAxisCompatBase();
		}
	}

	public static float getAxisX(android.view.MotionEvent event, int pointerIndex) {
		return impl.getAxisX(event, pointerIndex);
	}

	public static float getAxisY(android.view.MotionEvent event, int pointerIndex) {
		return impl.getAxisY(event, pointerIndex);
	}
}
