/*
 * Wraps a SpeechCallback as a RecognizeCallback: progress status goes to setStatus and a stop goes
 * to onFinish, while results and state-change codes are dropped.
 */
package com.iflytek.inputmethod.input.speech.dict;

import com.iflytek.aitalk.AitalkResult;
import com.iflytek.inputmethod.service.speech.engine.listener.RecognizeCallback;
import com.iflytek.inputmethod.service.speech.external.SpeechCallback;

import java.util.ArrayList;

/**
 * Behaves the same as StatusForwarder; SpeechDictUtils.stopAndCleanup passes a new instance of it
 * to removeListener.
 */
class StateForwarder implements RecognizeCallback {
    final SpeechCallback callback;

    StateForwarder(SpeechCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResults(ArrayList<AitalkResult> results, int count) {
    }

    @Override
    public final void onProgressChanged(int status) {
        callback.setStatus(status);
    }

    @Override
    public final void onStateChange(int code) {
    }

    @Override
    public final void onStop() {
        callback.onFinish();
    }
}
