/*
 * Returns X and Y of the pointer at pointerIndex, so a multi-touch gesture can follow a particular
 * finger.
 */
package com.iflytek.support.v4.view;

final class ViewAxisCompatHoneycomb implements ViewAxisCompatImpl {
	@Override
	public final float getAxisX(android.view.MotionEvent event, int pointerIndex) {
		return event.getX(pointerIndex);
	}

	@Override
	public final float getAxisY(android.view.MotionEvent event, int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
