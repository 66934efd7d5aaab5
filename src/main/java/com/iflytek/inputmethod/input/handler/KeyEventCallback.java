/*
 * Callbacks for raw touches, motion events and key presses, which InputDispatcher forwards to the
 * smart engine.
 */
package com.iflytek.inputmethod.input.handler;

public interface KeyEventCallback {

	/**
	 * 处理触摸
	 */
	boolean handleTouch(int x, int y, int flags);
	
	/**
	 * 分发事件到智能
	 */
	void sendKeyEvent(int type, int i, int eventTime, int rawX, int rawY, int flags, int source, int edgeFlags);

	void playKeySound(int primaryCode, int x, int y);

}
