/*
 * Counts non-empty commits of type 100663296 in the two listed chat packages. onStartInput in one
 * of those packages reports an event once at least five were counted. Unlike ChatAppHandler, the
 * count is not cleared on each onStartInput; only reset zeroes it. So after five commits, every
 * later start in a chat app hits while the SpeechShareGuide flag stays unset. onFinish sets that
 * flag, and after that onStartInput neither updates appMatched nor hits.
 */
package com.iflytek.inputmethod.input.install.handler;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;

public final class ChatCounterHandler implements InputHandler {
    private boolean appMatched;
    private int matchCount = 0;
	private InnerPreferences settings;

	public ChatCounterHandler(InnerPreferences settings) {
		this.settings = settings;
	}

	public final boolean onKeyEvent(int key) {
		return false;
	}

	public final boolean onStartInput(EditorInfo attribute) {
		boolean eventHit = false;

        if(!settings.isSpeechShareGuideShown()){
            String currentPackageName = attribute.packageName;
            this.appMatched = "com.tencent.mobileqq".equals(currentPackageName)
                || "com.tencent.mm".equals(currentPackageName);
            // For example, five qualifying commits across any number of chat sessions make this
            // and every later chat start return true.
            if(appMatched && this.matchCount >= 5){
                eventHit = true;
            }
        }
		return eventHit;
	}

	public final boolean onCommitText(String beforeText, boolean dirty, int len) {
		// 100663296 is the commit type counted here
		if(appMatched && len == 100663296){
			if(!TextUtils.isEmpty(beforeText) && beforeText.length() > 0){
				// Each qualifying commit adds 1, whatever its length.
				this.matchCount ++;
			}
		}
		
		return false;
	}

	public final boolean recordKey(int lastKeyCode) {
		return false;
	}

	public final void reset() {
		this.matchCount = 0;
		this.appMatched = false;
	}

	public final int getType() {
		return 7;
	}
	
	public final void onFinish() {
		settings.markSpeechShareGuideShown();
	}

	public final boolean isActive() {
		return true;
	}

}
