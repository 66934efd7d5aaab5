/*
 * Delivers the delayed timeout for an OutsideState while holding it only through a weak reference.
 * On message 0 it resets the state, switches the host back to Idle and calls
 * inputController.onResume; if the state has already been collected, the message is ignored.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.input.view.display.common.DisplayMode;

import java.lang.ref.WeakReference;

final class OutsideTimeoutHandler extends Handler {

    private WeakReference<OutsideState> outerRef;

    /**
     * @param instance 所属状态对象
     */
    OutsideTimeoutHandler(OutsideState instance) {
        outerRef = new WeakReference<OutsideState>(instance);
    }

    @Override
    public void handleMessage(Message msg) {
        OutsideState outsideState = outerRef.get();
        if (outsideState != null) {
            switch (msg.what) {
                case 0:
                    outsideState.resetState();
                    outsideState.context.setCallback(DisplayMode.Idle);
                    outsideState.inputController.onResume();
                    break;
                default:
                    break;
            }
        }
    }
}
