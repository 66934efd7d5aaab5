/*
 * Shared base for handlers gated on the HcrGuide flag. It stores the last key code and reports
 * whether that code is one of the two composition codes. Once the flag is marked shown it counts
 * as busy. Subclasses still supply onKeyEvent, onStartInput, reset and getType.
 */
package com.iflytek.inputmethod.input.install.handler;

import android.text.TextUtils;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;

public abstract class BaseHandler implements InputHandler {
	private InnerPreferences settings;
	public BaseHandler(InnerPreferences settings){
		this.settings = settings;
	}

	public final void onFinish() {
		this.settings.markHcrGuideShown();
	}
	
	public final boolean onCommitText(String beforeText, boolean dirty, int len) {
		if(!settings.isHcrGuideShown()){
			if(!TextUtils.isEmpty(beforeText)){
				// All three tests must hold. For example, dirty true with lastKeyCode 52 does not
				// mark the guide, because 52 is a composition key.
				if(dirty && !isCompositionKey() && len == 67108864){
					this.settings.markHcrGuideShown();
				}
			}
		}
		return false;
	}
	
	protected int lastKeyCode;
	/**
	 * Subclasses store the code here and can compare isCompositionKey before and after the call to
	 * detect a change.
	 */
	public boolean recordKey(int lastKeyCode){
		this.lastKeyCode = lastKeyCode;
		return false;
	}
	
	protected final boolean isCompositionKey(){
		// 52 and 53 are the composition key codes
		if(this.lastKeyCode == 52
				|| this.lastKeyCode == 53){
			return true;
		}
		return false;
	}
	
	public final boolean isActive(){
		return true;
	}

	/**
	 * Subclasses stop reacting once this returns true, so marking the guide shown switches them
	 * off for good.
	 */
	protected final boolean isBusy() {
		if(settings.isHcrGuideShown()){
			return true;
		}
		return false;
	}
}
