/*
 * Main-looper handler that holds its InputEventDispatcher weakly and turns message 0 into a call
 * to autoHideAlphaBar.
 */
package com.iflytek.inputmethod.input.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakRefHandler extends Handler {
    private WeakReference<InputEventDispatcher> ownerRef;

    public WeakRefHandler(InputEventDispatcher owner) {
        super(Looper.getMainLooper());
        // The weak reference lets the dispatcher be collected while delayed messages are still
        // queued.
        this.ownerRef = new WeakReference(owner);
    }

    public final void handleMessage(Message msg) {
        InputEventDispatcher owner = (InputEventDispatcher) this.ownerRef.get();
        // Messages that arrive after the dispatcher is gone are ignored, as are all what codes
        // other than 0.
        if (owner != null) {
            switch (msg.what) {
                case 0:
                    owner.autoHideAlphaBar();
                    return;
                default:
                    return;
            }
        }
    }
}
