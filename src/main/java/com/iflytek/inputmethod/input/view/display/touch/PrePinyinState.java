/*
 * Transitional state before Pinyin that forwards every touch to the host. An UP or CANCEL returns
 * to Idle, while onClose moves on to Pinyin. When a gesture is still open on dismiss, it sends the
 * host a synthetic CANCEL.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.display.common.DisplayMode;
import com.iflytek.inputmethod.input.view.display.callback.DisplayHost;
import com.iflytek.inputmethod.input.view.display.callback.EmptyDisplayCallback;

/**
 * {@link IdleState}切换出的进入拼音前的过渡状态，只转发触屏事件。
 */
public final class PrePinyinState extends EmptyDisplayCallback {

    private DisplayHost context;     // 上下文
    private boolean pendingCancel;    // 是否有挂起的Cancel事件

    /**
     * @param context 上下文
     */
    public PrePinyinState(DisplayHost context) {
        this.context = context;
        pendingCancel = false;
    }

    @Override
    public void onTouch(MotionEvent event) {
        // The mode is switched before the ending event is forwarded to the host.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (DebugLog.isDebugLogging()) DebugLog.debug("PrePinyinState", "switchState : PrePinyin -> Idle(onTouchUP & CANCEL)");
            pendingCancel = false;
            context.setCallback(DisplayMode.Idle);
        } else {
            // Any other action, such as DOWN or MOVE, marks the gesture as open.
            pendingCancel = true;
        }
        context.onTouchDown(event);
    }

    @Override
    public void onClose() {
        if (DebugLog.isDebugLogging()) DebugLog.debug("PrePinyinState", "switchState : PrePinyin -> Pinyin(startPinyin)");
        context.setCallback(DisplayMode.Pinyin);
    }

    @Override
    public void onDismiss() {
        // The synthetic CANCEL sits at (0,0) with both timestamps set to now, and it is recycled
        // right after the host has handled it.
        if (pendingCancel) {
            pendingCancel = false;
            long uptimeMillis = SystemClock.uptimeMillis();
            MotionEvent event = //
                MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            context.onTouchDown(event);
            event.recycle();
        }
    }

    @Override
    public void onPause() {
        // Only the flag is cleared; no mode switch happens on pause.
        pendingCancel = false;
    }
}
