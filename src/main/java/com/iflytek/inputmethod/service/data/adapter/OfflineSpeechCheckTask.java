/*
 * Runnable that asks SpeechHelper whether the device CPU supports local speech, sets the owner's
 * flag, then stores the result as 1 or 0 under "support_offline_speech".
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;

import com.iflytek.inputmethod.service.speech.SpeechHelper;

/**
 * 离线语音支持检测任务
 * 
 */
final class OfflineSpeechCheckTask implements Runnable {

	final InnerPreferences owner;
	final Context context;
	
	OfflineSpeechCheckTask(InnerPreferences owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void run() {
		// 检测设备是否支持本地化语音
		owner.offlineSpeechSupported = SpeechHelper.isSupportedCpu(context);
		if (owner.offlineSpeechSupported) {
			owner.putValue("support_offline_speech", Integer.valueOf(1));
		} else {
			owner.putValue("support_offline_speech", Integer.valueOf(0));
		}
	}
}
