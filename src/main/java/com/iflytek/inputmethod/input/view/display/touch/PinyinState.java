/*
 * Forwards every touch to the host in Pinyin mode. It returns to Idle only after both the pinyin
 * session has ended (signalled by onResume) and the finger is up, whichever of the two happens
 * last.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.display.common.DisplayMode;
import com.iflytek.inputmethod.input.view.display.callback.DisplayHost;
import com.iflytek.inputmethod.input.view.display.callback.EmptyDisplayCallback;

/**
 * {@link IdleState}切换出的拼音状态，转发触屏事件，在拼音结束且触点抬起后回到Idle。
 */
public final class PinyinState extends EmptyDisplayCallback {

    private DisplayHost context;     // 上下文
    private boolean pinyinEnded;        // 是否已收到onResume
    private boolean touchUp;            // 触点是否已抬起
    /**
     * True from any non-UP, non-CANCEL event until the next UP or CANCEL, meaning the host has
     * seen an unfinished gesture.
     */
    private boolean cancelPending;    // 是否有挂起的Cancel事件

    public PinyinState(DisplayHost context) {
        this.context = context;
        pinyinEnded = false;
        touchUp = true;
        cancelPending = false;
    }

    @Override
    public void onTouch(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchUp = true;
            cancelPending = false;
            // If onResume has already come, this UP or CANCEL completes the pair and returns to
            // Idle; otherwise onResume will do it.
            if (pinyinEnded) {
                if (DebugLog.isDebugLogging()) DebugLog.debug("PinyinState", "switchState: Pinyin -> Idle(onTouchUP & CANCEL)");
                resetFlags();
                context.setCallback(DisplayMode.Idle);
            }
        } else {
            touchUp = false;
            cancelPending = true;
        }
        // The event is forwarded even after the switch to Idle.
        context.onTouchDown(event);
    }

    @Override
    public void onResume() {
        pinyinEnded = true;
        // While a touch is still down, the switch waits for the next UP or CANCEL.
        if (touchUp) {
            if (DebugLog.isDebugLogging()) DebugLog.debug("PinyinState", "switchState: Pinyin -> Idle(endPinyin)");
            resetFlags();
            context.setCallback(DisplayMode.Idle);
        }
    }

    @Override
    public void onDismiss() {
        // The flags are reset and the host gets a synthetic CANCEL at (0,0) timed now, which ends
        // the open gesture; the event is recycled once the host returns.
        if (cancelPending) {
            resetFlags();
            long uptimeMillis = SystemClock.uptimeMillis();
            MotionEvent event = //
                MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            context.onTouchDown(event);
            event.recycle();
        }
    }

    @Override
    public void onPause() {
        // Only the flags are cleared; the mode stays as it is.
        resetFlags();
    }

    /**
     * 重置内部状态
     */
    private void resetFlags() {
        pinyinEnded = false;
        touchUp = true;
        cancelPending = false;
    }
}
