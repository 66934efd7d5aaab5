/*
 * Returns true from recordKey when a composition key (52 or 53) is followed by any other key,
 * while the HcrGuide flag is unset. The other hooks do nothing.
 */
package com.iflytek.inputmethod.input.install.handler;

import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;

public final class ComposeHandler extends BaseHandler {
	public ComposeHandler(InnerPreferences settings) {
		super(settings);
	}

	public final boolean onKeyEvent(int keyCode) {
		return false;
	}

	public final boolean onStartInput(EditorInfo attribute) {
		return false;
	}

	public final void reset() {
		
	}

	public final boolean recordKey(int lastKeyCode){
		// While busy, the new code is not even stored, so lastKeyCode keeps its old value.
		if(!isBusy()){
			// Read before and after storing the new code to spot the change away from a
			// composition key. For example, 52 then 30 returns true, and 52 then 53 returns false.
			boolean destKeyCode = isCompositionKey();
			super.recordKey(lastKeyCode);
			boolean currCode = isCompositionKey();
			if(destKeyCode && !currCode){
				return true;
			}
		}
		return false;
	}

	public final int getType() {
		return 3;
	}
}
