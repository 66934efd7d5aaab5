/*
 * Runs the long-press step posted by KeyTouchHandler 500 ms after a down. When the handler still
 * has a key that shows its popup, has a node and is visible, it switches to slot 1, dispatches it
 * and stops auto-repeat.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.view.View;

final class LongPressTask implements Runnable {
    final KeyTouchHandler handler;

    private LongPressTask(KeyTouchHandler handler) {
        this.handler = handler;
    }

    LongPressTask(KeyTouchHandler handler, byte unused) {
        this(handler);
    }

    @Override
    public final void run() {
        KeyButton key = handler.keyView;
        if ((key != null) && (key.isPopupVisible())
                && (key.getAccessibilityNode() != null)
                && (key.getVisibility() == View.VISIBLE)) {
            key.setSelectedIndex(1);
            key.dispatchAction();
            handler.longPressTriggered = true;
            handler.cancelSwipe();
            // With the long-press bit clear, slot 1 goes straight to the input callback and the
            // task is cancelled. If the callback handles it, the slot becomes -1; otherwise the
            // slot returns to 0.
            if (!key.isLongPressEnabled()) {
                boolean handled = key.getInputListener().onDisplayEvent(
                        key.getAction(1));
                handler.cancelLongPress();
                if (!handled) {
                    key.setSelectedIndex(0);
                } else {
                    key.setSelectedIndex(-1);
                }
            }
        }
    }
}
