/*
 * Receives the recording start event, plus update and submit events that carry a path string.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

public interface VoiceRecordListener {

	public void onStart();

	public void onUpdate(String s);

	public void onSubmit(String s);
}
