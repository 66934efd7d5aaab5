/*
 * Contract shared by the handlers. Each boolean hook returns true when the handler wants to report
 * an event, getType returns the handler's fixed number, reset clears per-session state and
 * onFinish records in settings that the handler's guide was acted on.
 */
package com.iflytek.inputmethod.input.install.handler;

import android.view.inputmethod.EditorInfo;

public interface InputHandler {
	boolean onStartInput(EditorInfo attribute);
	boolean onKeyEvent(int keyCode);
	boolean onCommitText(String text, boolean composing, int type);
	boolean recordKey(int lastKeyCode);
	boolean isActive();
	int getType();
	void reset();
	void onFinish();
}
