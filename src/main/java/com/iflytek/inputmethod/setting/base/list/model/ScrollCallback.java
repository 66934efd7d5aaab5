/*
 * Receives a position change as the old position and the new one.
 */
package com.iflytek.inputmethod.setting.base.list.model;

public interface ScrollCallback {
	
	public abstract void onPositionChanged(int oldPosition, int position);
}
