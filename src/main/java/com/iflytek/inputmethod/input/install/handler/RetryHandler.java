/*
 * Decides from how much is typed in the two listed chat packages when to report an event, as long
 * as the SpeechUseGuide flag is unset and speech has not been used. onCommitText adds up the
 * lengths of non-empty commits of any type except 100663296. onStartInput uses up that total for
 * the session that just ended. If the new editor is also a chat app, it hits when the total was
 * over 20, or when more than ten sessions of 6 to 20 characters have built up, and only if a
 * network is connected. onFinish counts each time the guide is shown and records the time, which
 * onKeyEvent then reads.
 */
package com.iflytek.inputmethod.input.install.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.date.DateUtil;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;

public final class RetryHandler implements InputHandler {
	private int count;
    /**
     * Set only by onFinish, and zero until the first call.
     */
    private long lastTime;
    private boolean appMatched;
    private int charCount;

	private Context context;
    private InnerPreferences settings;

	public RetryHandler(Context context, InnerPreferences settings){
		this.context = context;
		this.settings = settings;
	}

	public final boolean onKeyEvent(int key) {
        if(isReady()){
            // -1064 is a keyboard-internal key code
            if(key == -1064){
                // Pressing this key on the same day as the last onFinish, as DateUtil.isSameDay
                // judges it, marks the guide shown and so disables the handler.
                long now = System.currentTimeMillis();
                if(DateUtil.isSameDay(this.lastTime, now)){
                	settings.markSpeechUseGuideShown();
                }
            }
        }
		return false;
	}

	public final boolean onStartInput(EditorInfo attribute) {
		boolean maybeEvent = false;
        if(isReady()){
            // Read and zeroed before the package check, so a total built in a chat app is dropped
            // if the next input is elsewhere.
            int len = this.charCount;
            this.charCount = 0;
            String appPackageName = attribute.packageName;
            this.appMatched = "com.tencent.mobileqq".equals(appPackageName)
                || "com.tencent.mm".equals(appPackageName);
            if(this.appMatched){
                // For example, 25 characters give an event if online. 12 characters raise count by
                // one, and only from the eleventh such session on does it hit. 5 or fewer do
                // nothing.
                if(len > 20){
                    maybeEvent = NetworkUtils.isAnyNetworkConnected(this.context);
                }
                else{
                    if(len > 5){
                        this.count ++;
                        // Neither reset nor a hit clears count, so once past 10 every later
                        // session of 6 to 20 characters can hit.
                        if(this.count > 10){
                            maybeEvent = NetworkUtils.isAnyNetworkConnected(this.context);
                        }
                    }
                }
            }

        }
        
		return maybeEvent;
	}

	public final boolean onCommitText(String beforeText, boolean dirty, int len) {
        if(appMatched){
            if(!TextUtils.isEmpty(beforeText)){
                // This handler skips commits of type 100663296, which are the only type
                // ChatCounterHandler and ChatRetryHandler count.
                if(len != 100663296){
                    this.charCount += beforeText.length();
                }
            }
        }
		return false;
	}

	public final boolean recordKey(int lastKeyCode) {
		return false;
	}

	public final void reset() {
        this.charCount = 0;
        this.appMatched = false;
	}

	public final boolean isActive() {
		return true;
	}

	public final int getType() {
		return 6;
	}
	
	private boolean isReady() {
		boolean destFlag = true;
		// Either flag alone disables the handler, and both are read again on each call.
		if(settings.isSpeechUseGuideShown()){
			destFlag = false;
		}
		
		if(settings.isSpeechUsed()){
			destFlag = false;
		}
		
		return destFlag;
	}
	
	public final void onFinish() {
		this.lastTime = System.currentTimeMillis(); 
		int count = settings.getSpeechUseGuideShowCount();
		count ++;
		// Starting from a stored 0, the first three finishes store 1, 2 and 3. The fourth gives 4
		// > 3 and marks the guide shown instead, so isReady is false from then on.
		if(count > 3){
			settings.markSpeechUseGuideShown();
		}
		else{
			settings.setSpeechUseGuideShowCount(count);
		}
	}
}
