/*
 * Forwards speech recognition callbacks to every listener in the service's speechListeners list: a
 * status value goes to setValue, finishing goes to reset and a code goes to setMode. Each method
 * locks the list for one begin/finish broadcast and ignores a RemoteException from any single
 * listener, so one failing listener does not stop the others.
 */
package com.iflytek.inputmethod.service.main;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.speech.external.SpeechCallback;

/**
 * 语音识别回调广播事件。
 */
final class SpeechEventBroadcaster implements SpeechCallback
{
    private SpeechEventBroadcaster(MainAbilityServiceImpl service) {
        super();
        this.service = service;
    }

    SpeechEventBroadcaster(MainAbilityServiceImpl service, byte ignored) {
        this(service);
    }

    @Override
    public final void setStatus(int value) {
        // Holding the list's monitor serializes broadcasts, because a new beginBroadcast cannot
        // start before finishBroadcast closes the previous one.
        synchronized (this.service.speechListeners) {
            int count = this.service.speechListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    this.service.speechListeners.getBroadcastItem(i).setValue(value);
                } catch (RemoteException e) {
                }
            }
            this.service.speechListeners.finishBroadcast();
        }
    }

    @Override
    public final void onFinish() {
        synchronized (this.service.speechListeners) {
            int count = this.service.speechListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    // Finishing reaches listeners as a reset with no arguments.
                    this.service.speechListeners.getBroadcastItem(i).reset();
                } catch (RemoteException e) {
                }
            }
            this.service.speechListeners.finishBroadcast();
        }
    }

    @Override
    public final void onCode(int code) {
        synchronized (this.service.speechListeners) {
            int count = this.service.speechListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    // The incoming code is delivered as the listener's mode.
                    this.service.speechListeners.getBroadcastItem(i).setMode(code);
                } catch (RemoteException e) {
                }
            }
            this.service.speechListeners.finishBroadcast();
        }
    }

    private final MainAbilityServiceImpl service;
}
