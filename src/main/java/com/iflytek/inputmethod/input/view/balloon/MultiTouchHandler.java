/*
 * Feeds a single-finger trail into the key dispatcher and trail renderer, one point per event, and
 * makes the press handler current again when the finger lifts or the gesture is cancelled. A
 * second finger sends events to the touch target and switches to the release handler.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.callback.EmptyDisplayCallback;

final class MultiTouchHandler extends EmptyDisplayCallback {
    final TouchGestureHandler owner;

    MultiTouchHandler(TouchGestureHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            owner.touchTarget.onTouchEvent(event);
            if (owner.currentHandler != owner.upHandler) {
                owner.currentHandler.onDismiss();
                owner.currentHandler = owner.upHandler;
            }
        } else {
            // Coordinates are truncated to int and the action is passed unchanged, so the
            // dispatcher sees the moves and the final up or cancel.
            owner.dispatcher.handleTouch(
                    (int) event.getX(), (int) event.getY(), event.getAction());
            owner.drawer.addTouchEvent(event);
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                if (owner.currentHandler != owner.downHandler) {
                    owner.currentHandler.onDismiss();
                    owner.currentHandler = owner.downHandler;
                }
            }
        }
    }
}
