/*
 * Handler that marks the assist settings ready when it receives message 1 and ignores every other
 * message.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;

final class SettingsReadyHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AssistSettings.markReady();
			break;
		}
	}
}
