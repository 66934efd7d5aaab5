/*
 * Drives the fade of a finished stroke. Message 2 applies one eraseTrace step and posts itself
 * again after delayMillis until MAX_RETRY steps are done. It then posts message 1, which stops
 * fading and clears the path and point list. The owner is held strongly and its fields are changed
 * directly.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.os.Handler;
import android.os.Message;

/**
 * 手写笔迹处理
 * 
 */
final class TraceHandler extends Handler {
    private final HcrTraceDrawing owner;

    TraceHandler(HcrTraceDrawing owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 逐步淡出笔迹
            case 2:
                this.owner.eraseTrace();
                this.owner.retryCount ++;
                if (this.owner.retryCount < HcrTraceDrawing.MAX_RETRY) {
                    this.owner.handler.sendEmptyMessageDelayed(2,
                            this.owner.delayMillis);
                } else {
                    this.owner.handler.sendEmptyMessage(1);
                }
                break;
            // 清除笔迹
            case 1:
                this.owner.handler.removeMessages(2);
                this.owner.retryCount = 0;
                this.owner.path.reset();
                this.owner.points.clear();
                // Only TRACE mode repaints after clearing.
                if (this.owner.recognizeMode == TraceMode.TRACE) {
                    this.owner.invalidateListener.onInvalidate();
                }
                break;
            default:
                break;
        }
    }
}
