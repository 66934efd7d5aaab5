/*
 * Counts one-character commits of type 67108864 made in the two listed chat packages. On the next
 * onStartInput in one of those packages it reports an event if five or more were counted. Each
 * onStartInput uses up the count: it saves it, zeroes it, then works out appMatched for the new
 * editor, so one session's count can only trigger the session right after it. Once onFinish marks
 * the HcrSkill guide shown, onStartInput no longer hits.
 */
package com.iflytek.inputmethod.input.install.handler;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;

public final class ChatAppHandler implements InputHandler {
	private int matchCount;
    private boolean appMatched;
    
    private InnerPreferences settings;
	
	public ChatAppHandler(InnerPreferences settings){
		this.settings = settings;
	}

	public final boolean onKeyEvent(int key) {
		return false;
	}

	public final boolean onStartInput(EditorInfo attribute) {
		boolean eventHit = false;
		if(!settings.isHcrSkillGuideShown()){
			int saveMatchCount = this.matchCount;
			this.matchCount = 0;
			String currentPackageName = attribute.packageName;
			this.appMatched = "com.tencent.mobileqq".equals(currentPackageName)
				|| "com.tencent.mm".equals(currentPackageName);
			// For example, five one-character commits in a chat app, then new input in a chat app,
			// return true. The same five followed by input in another app return false, and the
			// count is already zeroed.
			if(appMatched && saveMatchCount >= 5){
				eventHit = true;
			}
		}
		return eventHit;
	}

	public final boolean onCommitText(String beforeText, boolean dirty, int len) {
		// 67108864 is the commit type counted here
		if(appMatched && len == 67108864){
			// Only commits of exactly one character count, each adding 1.
			if(!TextUtils.isEmpty(beforeText) && beforeText.length() == 1){
				this.matchCount += beforeText.length();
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
		return 8;
	}
	
	public final void onFinish() {
		settings.markHcrSkillGuideShown();
	}

	public final boolean isActive() {
		return true;
	}
}
