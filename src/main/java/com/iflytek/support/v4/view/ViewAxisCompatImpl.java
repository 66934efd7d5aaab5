/*
 * Strategy contract behind ViewAxisCompat's per-SDK coordinate lookups.
 */
package com.iflytek.support.v4.view;

interface ViewAxisCompatImpl {
	public float getAxisX(android.view.MotionEvent event, int pointerIndex);
	public float getAxisY(android.view.MotionEvent event, int pointerIndex);
}
