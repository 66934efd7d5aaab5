/*
 * Counts how often a chat-app session that ended with a non-empty commit of type 100663296 is
 * followed by another chat-app input. It reports an event on the third such time and on every one
 * after that. onCommitText records the length of the latest qualifying commit. onStartInput uses
 * up that length for the session that just ended and checks appMatched for the new one. Only reset
 * lowers retryCount, and onFinish marks the SpeechTutorialGuide flag, which stops all of this.
 */
package com.iflytek.inputmethod.input.install.handler;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;

public final class ChatRetryHandler implements InputHandler {
	private int retryCount = 0;
    private boolean appMatched;
    private int pendingLength;
    
    private InnerPreferences settings;
	
	public ChatRetryHandler(InnerPreferences settings){
		this.settings = settings;
	}
	

	public final boolean onKeyEvent(int key) {
		return false;
	}

	public final boolean onStartInput(EditorInfo attribute) {
		boolean eventHit = false;
		if(!settings.isSpeechTutorialGuideShown()){
			// saveLength belongs to the previous session, while appMatched is recomputed for the
			// new one, so both sessions must be in chat apps.
			int saveLength = this.pendingLength;
			pendingLength = 0;
			String currentPackageName = attribute.packageName;
			this.appMatched = "com.tencent.mobileqq".equals(currentPackageName)
				|| "com.tencent.mm".equals(currentPackageName);
			// For example, three chat sessions that each end with a qualifying commit and are each
			// followed by chat input push retryCount to 3 and return true.
			if(appMatched && saveLength > 0){
				this.retryCount ++;
				if(this.retryCount >= 3){
					eventHit = true;
				}
			}
		}
		return eventHit;
	}

	public final boolean onCommitText(String beforeText, boolean dirty, int len) {
		// 100663296 is the commit type counted here
		if(appMatched && len == 100663296){
			if(!TextUtils.isEmpty(beforeText) && beforeText.length() > 0){
				// Only whether this is above zero matters, so keeping just the latest length is
				// enough.
				this.pendingLength = beforeText.length();
			}
		}
		
		return false;
	}

	public final boolean recordKey(int lastKeyCode) {
		return false;
	}

	public final boolean isActive() {
		return true;
	}

	public final void reset() {
		retryCount = 0;
		appMatched = false;
		pendingLength = 0;
	}

	public final int getType() {
		return 5;
	}
	
	public final void onFinish() {
		settings.markSpeechTutorialGuideShown();
	}

}
