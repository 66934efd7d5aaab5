/*
 * Adapts a SpeechCallback to the engine's RecognizeCallback by passing state-change codes on as
 * onCode and dropping results, progress and stop events.
 */
package com.iflytek.inputmethod.input.speech.dict;

import com.iflytek.aitalk.AitalkResult;
import com.iflytek.inputmethod.service.speech.engine.listener.RecognizeCallback;
import com.iflytek.inputmethod.service.speech.external.SpeechCallback;

import java.util.ArrayList;

/**
 * SpeechDictUtils.loadDictFiles passes a new instance of this to engine.removeListener.
 */
class ErrorForwarder implements RecognizeCallback {
    final SpeechCallback callback;

    ErrorForwarder(SpeechCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResults(ArrayList<AitalkResult> results, int count) {
    }

    @Override
    public final void onProgressChanged(int status) {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onStateChange(int code) {
        callback.onCode(code);
    }
}
