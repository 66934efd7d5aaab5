/*
 * Turns raw touch events on the scrolling cloud item into tint, scroll and popup callbacks.
 * onTouchEvent handles down, up and cancel itself, then passes each event to a GestureDetector
 * that calls back into the overrides here. A tapHandled flag, cleared in onDown, lets onShow run
 * once per gesture even if both tap callbacks fire.
 */
package com.iflytek.inputmethod.input.view.display.cloud.result;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.cloud.base.ScrollingCloudItem;
import com.iflytek.inputmethod.input.view.display.cloud.core.callback.PopupCallback;

/**
 * 手势控制
 */
public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    /*
     * 手势识别器
     */
    private GestureDetector detector;

    /*
     * 接受展示状态
     */
    private ScrollingCloudItem state;

    /*
     * 一些回调接口
     */
    private PopupCallback callback;

    public GestureHandler(final Context context, final ScrollingCloudItem st, final PopupCallback cb) {
        // The detector reports back to this object, so its overrides run from inside onTouchEvent.
        detector = new GestureDetector(context, this);
        state = st;
        callback = cb;
    }

    /*
     * 触屏事件
     */
    public boolean onTouchEvent(final MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                state.setTintEnabled(true);
                callback.onHide();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                state.setTintEnabled(false);
                callback.onHide();
            }
            break;
        }

        // 代理手势识别器
        return detector.onTouchEvent(e);
    }

    /*
     * 滑动.
     */
    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float dx, final float dy) {
        // Only a scroll that the item reports as taken hides the popup, and that result is
        // returned as whether the event was consumed.
        final boolean scrolling = state.scroll(dy);

        if (scrolling) {
            callback.onHide();
        }

        return scrolling;
    }

    /*
     * 单点.
     */
    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        if (!tapHandled) {
            callback.onShow();
            tapHandled = true;
        }
        return true;
    }

    /*
     * 确认点击操作.
     */
    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        if (!tapHandled) {
            callback.onShow();
            tapHandled = true;
        }
        return true;
    }

    /*
     * 重置判断
     */
    @Override
    public boolean onDown(final MotionEvent e) {
        // Returning true makes the detector count the down as handled, and onTouchEvent passes
        // that back to its caller.
        tapHandled = false;

        return true;
    }

    /*
     * 单击状态是否被传递或处理
     */
    private boolean tapHandled;

}
