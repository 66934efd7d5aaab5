/*
 * Sound-adjust listener bound to an InputEventDispatcher; the class body defines no callbacks of
 * its own.
 */
package com.iflytek.inputmethod.input.handler;

import com.iflytek.inputmethod.setting.view.sound.SoundAdjustListener;

final class SettingListener implements SoundAdjustListener {

	private final InputEventDispatcher owner;

	SettingListener(InputEventDispatcher inputEventDispatcher) {
		owner = inputEventDispatcher;
	}
}
