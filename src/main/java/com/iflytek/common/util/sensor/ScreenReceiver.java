/*
 * Stops shake detection when the screen turns off; ShakeManager registers it for ACTION_SCREEN_OFF
 * in start and unregisters it in stop.
 */
package com.iflytek.common.util.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.common.util.log.DebugLog;

/**
 * 屏幕状态监听器，屏幕关闭时停止晃动检测
 * 
 */
public class ScreenReceiver extends BroadcastReceiver {
	private final ShakeManager shakeManager;

	public ScreenReceiver(ShakeManager shakeManager) {
		this.shakeManager = shakeManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (DebugLog.isDebugEnabled())
			DebugLog.debug("ShakeManager", "onReceive action = " + action);
		// The action is checked again, so any other broadcast is only logged.
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			this.shakeManager.stop();
		}
	}

}
