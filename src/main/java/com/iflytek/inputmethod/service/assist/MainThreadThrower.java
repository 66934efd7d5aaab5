package com.iflytek.inputmethod.service.assist;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadThrower {
    private static Handler handler = new ThrowingHandler(Looper.getMainLooper());
    
    // Rethrows the exception on the main thread; only one pending exception is queued
    public static void postException(RuntimeException runtimeException) {
        if(!handler.hasMessages(0)) {
            // Posted at the front so the throw runs before other pending main-thread work; a
            // second exception is dropped while one waits.
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(0, runtimeException));
        }
    }
}
