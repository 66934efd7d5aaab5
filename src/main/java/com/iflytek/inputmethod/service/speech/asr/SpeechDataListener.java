/*
 * Callback for debug log lines and for Word/Info pairs parsed from a dig reply.
 */
package com.iflytek.inputmethod.service.speech.asr;

import java.util.ArrayList;

import com.iflytek.inputmethod.service.speech.engine.model.NameValue;

public interface SpeechDataListener {
	public void onLog(String info);

	public void onDigResult(ArrayList<NameValue> dataSet);
}
