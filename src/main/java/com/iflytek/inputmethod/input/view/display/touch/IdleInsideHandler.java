/*
 * Runs the delayed work of IdleInsideState on its looper. FLUSH replays the oldest queued touch
 * event to the host, and FORCE_FLUSH cancels the gesture timer. The state is held only weakly, so
 * messages left in the queue do nothing once it has been collected.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * IdleInside状态处理器
 * 
 */
final class IdleInsideHandler extends Handler {
    public static final int FLUSH = 0;
    public static final int FORCE_FLUSH = 1;

    private WeakReference<IdleInsideState> ownerRef;

    /**
     * @param owner IdleInsideState 所有者对象
     */
    public IdleInsideHandler(IdleInsideState owner) {
        ownerRef = new WeakReference<IdleInsideState>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        IdleInsideState owner = ownerRef.get();
        if (owner != null) {
            switch (msg.what) {
                case FLUSH:
                        // One event per message; the copy belongs to the queue, so it is recycled
                        // after the host has seen it.
                        MotionEvent event = owner.pendingEvents.poll();
                        if (event != null) {
                            owner.host.onTouchDown(event);
                            event.recycle();
                        }
                    break;
                case FORCE_FLUSH:
                    owner.timer.cancelTimer();
                    break;
                default:
                    break;
            }
        }
    }
}
