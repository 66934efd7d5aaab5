/*
 * Posts work to the main looper for an InputViewHandler: message 1 marks it ready. The handler is
 * reached only through a weak reference, so a pending message does not keep it alive, and the
 * message is ignored once it is gone.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class MainLooperHandler extends Handler {
    private WeakReference<InputViewHandler> handlerRef;

    public MainLooperHandler(InputViewHandler inputViewHandler) {
        super(Looper.getMainLooper());
        this.handlerRef = new WeakReference<>(inputViewHandler);
    }

    @Override
    public final void handleMessage(Message msg) {
        InputViewHandler inputViewHandler = this.handlerRef.get();
        if (inputViewHandler != null) {
            switch (msg.what) {
                case 1:
                    inputViewHandler.markReady();
                    return;
                default:
                    return;
            }
        }
    }
}
