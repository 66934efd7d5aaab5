/*
 * Wraps a SpeechClient so callers drive recognition through startListening, stopListening, cancel
 * and destroy, while every event arrives on one SpeechInputListener. The constructor gives the
 * client this object as its InitListener, and startListening gives it the stub held in mListener.
 * Both routes forward each callback unchanged to the listener given at construction: volume,
 * result, error, begin and end of speech, and the init code. Calls go straight to the client, and
 * its RemoteException is left to the caller.
 */
package com.iflytek.inputmethod.service.speech.external.impl;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.speech.external.InitListener;
import com.iflytek.inputmethod.service.speech.external.SpeechClient;
import com.iflytek.inputmethod.service.speech.external.aidl.ISpeechListener;
import com.iflytek.inputmethod.service.speech.external.aidl.SpeechListenerStub;
import com.iflytek.inputmethod.service.speech.external.aidl.SpeechResult;

public class SpeechRecognizerImpl implements InitListener {
    
    private SpeechClient mSpeechRecognizer;
    
    SpeechInputListener mSpeechInputListener;
    
    /**
     * Created once with the object, so every startListening call passes the same stub; each method
     * relays its argument as is to mSpeechInputListener.
     */
    private ISpeechListener mListener = new SpeechListenerStub() {

        @Override
        public void onVolumeChanged(int volume) {
            mSpeechInputListener.onVolumeChanged(volume);
        }

        @Override
        public void onResult(SpeechResult result) {
            mSpeechInputListener.onResult(result);
        }

        @Override
        public void onError(int errorCode) {
            mSpeechInputListener.onError(errorCode);
        }

        @Override
        public void onEndOfSpeech() {
            mSpeechInputListener.onEndOfSpeech();
        }

        @Override
        public void onBeginOfSpeech() {
            mSpeechInputListener.onBeginOfSpeech();
        }
    };

    public SpeechRecognizerImpl(Context context, SpeechInputListener speechInputListener) {
        mSpeechInputListener = speechInputListener;
        mSpeechRecognizer = new SpeechClient(context, this);
    }

    public void startListening() throws RemoteException {
        // An empty Intent is passed, so no recognition parameters are set here.
        Intent intent = new Intent();
        mSpeechRecognizer.startRecognition(intent, mListener);
    }

    public void stopListening() throws RemoteException {    
        mSpeechRecognizer.stopRecognition();
    }

    public void cancel() throws RemoteException {
        mSpeechRecognizer.cancelRecognition();
    }

    public void destroy() {
        mSpeechRecognizer.unbind();
    }

    @Override
    public void onInit(int code) {
        mSpeechInputListener.onInit(code);
    }
}
