/*
 * Fires on every onStartInput until onFinish marks the SwitchPannel guide shown. The key, commit
 * and record hooks never report anything. isActive returns false, unlike ImeHandler and the chat
 * and retry handlers, which all return true.
 */
package com.iflytek.inputmethod.input.install.handler;

import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;

public final class FinishHandler implements InputHandler {
    private InnerPreferences settings;

    public FinishHandler(InnerPreferences settings){
        this.settings = settings;
    }
	
	@Override
	public final boolean onKeyEvent(int keyCode) {
		return false;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final boolean onStartInput(EditorInfo attribute) {
		// There is no counting or package test: the stored flag alone decides the result.
		return !settings.isSwitchPannelGuideShown();
	}

	@Override
	public final void onFinish() {
		settings.markSwitchPannelGuideShown();
	}

	@Override
	public final int getType() {
		return 1;
	}

	@Override
	public final boolean recordKey(int lastKeyCode) {
		return false;
	}

	@Override
	public final boolean onCommitText(String beforeText, boolean dirty, int len) {
		return false;
	}

	@Override
	public final boolean isActive() {
		return false;
	}

}
