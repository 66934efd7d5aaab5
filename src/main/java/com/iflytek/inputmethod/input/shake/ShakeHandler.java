package com.iflytek.inputmethod.input.shake;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Callback handler used by {@link ShakeChecker} to dispatch it's messages when shake feedback
 * should be reset.
 */
final class ShakeHandler extends Handler {
    /**
     * Used to identify message sent for resetting feedback to default state.
     */
    public static final int MSG_RESET_FEEDBACK  = 1;

    /**
     * Used to prevent memory leaks, because even thou {@link ShakeChecker} can hold reference to this
     * instance, it also can be detached.
     */
    private WeakReference<ShakeChecker> owner;

    /**
     * Creates a new instance of callback handler, associated with {@link ShakeChecker} from
     * which will these messages be sent.
     * @param checker Sender of messages.
     */
    public ShakeHandler(ShakeChecker checker) {
        // Bound to the main looper, so stopShake() from a reset runs on the UI thread.
        super(Looper.getMainLooper());

        // To prevent memory leak, use weak reference
        owner = new WeakReference<ShakeChecker>(checker);
    }

    /*
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        // Once the checker has been collected, queued messages are dropped without effect.
        final ShakeChecker checker = owner.get();
        if (checker != null) {
            switch (msg.what) {
                // A timed reset does the same as an explicit stop: timeout removed, feedback
                // cleared, sensor stopped.
                case MSG_RESET_FEEDBACK: {
                    // 重置为默认皮肤
                    checker.stopShake();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
