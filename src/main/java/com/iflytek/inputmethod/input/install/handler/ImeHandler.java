/*
 * Reports an event from onStartInput whenever skin change is enabled and its guide is still to be
 * shown. It keeps no state of its own. onFinish dismisses the skin change guide through the
 * settings, and reset and the other hooks do nothing.
 */
package com.iflytek.inputmethod.input.install.handler;

import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;

public final class ImeHandler implements InputHandler {
    private InnerPreferences settings;

	public ImeHandler(InnerPreferences settings){
		this.settings = settings;
	}
	
	@Override
	public final boolean onKeyEvent(int keyCode) {
		return false;
	}

	@Override
	public final boolean onStartInput(EditorInfo attribute) {
		// Both flags are read from settings on each call, so either one being false stops the
		// event.
		return settings.isSkinChangeEnabled() && settings.isShowSkinChangeGuide();
	}

	@Override
	public final boolean onCommitText(String beforeText, boolean dirty, int len) {
		return false;
	}

	@Override
	public final boolean recordKey(int lastKeyCode) {
		return false;
	}

	@Override
	public final boolean isActive() {
		return true;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final int getType() {
		return 10;
	}

	@Override
	public final void onFinish() {
		settings.dismissSkinChangeGuide();
	}
}
