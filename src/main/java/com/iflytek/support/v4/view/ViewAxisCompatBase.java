/*
 * Fallback for pre-Honeycomb devices: ignores pointerIndex and returns the coordinates of the
 * event's first pointer.
 */
package com.iflytek.support.v4.view;

final class ViewAxisCompatBase implements ViewAxisCompatImpl {
	@Override
	public final float getAxisX(android.view.MotionEvent event, int pointerIndex) {
		return event.getX();
	}

	@Override
	public final float getAxisY(android.view.MotionEvent event, int pointerIndex) {
		return event.getY();
	}
}
