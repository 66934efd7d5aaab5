/*
 * Runs the two messages SpeechDataHttpProcessor posts: what 0 hands a parsed Word/Info list to its
 * listener, and what 2 marks the timeout. Once the timeout has run, both are ignored until a new
 * upload clears the flag.
 */
package com.iflytek.inputmethod.service.speech.asr;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import com.iflytek.inputmethod.service.speech.engine.model.NameValue;

final class ProcessorHandler extends Handler {
	final SpeechDataHttpProcessor owner;

	ProcessorHandler(SpeechDataHttpProcessor processor) {
		owner = processor;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!owner.timedOut) {
			switch (msg.what) {
			case 0:
				if (owner.listener != null) {
					owner.listener.onDigResult((ArrayList<NameValue>) msg.obj);
				}
				break;
			case 2:
				owner.timedOut = true;
				break;
			}
		}
	}
}
