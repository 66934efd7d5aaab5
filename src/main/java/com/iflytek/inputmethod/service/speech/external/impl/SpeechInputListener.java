package com.iflytek.inputmethod.service.speech.external.impl;

import com.iflytek.inputmethod.service.speech.external.InitListener;
import com.iflytek.inputmethod.service.speech.external.aidl.SpeechResult;

/**
 * What an app using SpeechRecognizerImpl receives: the bind result and the session's callbacks.
 */
public interface SpeechInputListener extends InitListener {
    void onVolumeChanged(int volume);

    void onResult(SpeechResult result);

    void onError(int errorCode);

    void onEndOfSpeech();

    void onBeginOfSpeech();
}
