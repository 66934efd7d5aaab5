/*
 * Display callback for handwriting mode that forwards every touch event, whatever its action, to
 * the host's onTouchUp. onOpen resets the host and switches it to DisplayMode.Idle, logging endHcr
 * when debug logging is on.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.view.MotionEvent;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.display.common.DisplayMode;
import com.iflytek.inputmethod.input.view.display.callback.DisplayHost;
import com.iflytek.inputmethod.input.view.display.callback.EmptyDisplayCallback;

public final class HcrState extends EmptyDisplayCallback
{
    private DisplayHost hcrHandler;

    public HcrState(final DisplayHost hcrHandler) {
        super();
        this.hcrHandler = hcrHandler;
    }

    @Override
    public final void onTouch(final MotionEvent motionEvent) {
        this.hcrHandler.onTouchUp(motionEvent);
    }

    @Override
    public final void onOpen() {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.info("HcrState", "endHcr");
        }
        this.hcrHandler.reset();
        this.hcrHandler.setCallback(DisplayMode.Idle);
    }
}
