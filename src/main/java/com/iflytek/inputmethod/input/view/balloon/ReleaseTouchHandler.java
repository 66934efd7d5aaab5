/*
 * Passes every event of the current gesture to the touch target unchanged, and on up or cancel
 * makes the press handler current again, so the next gesture can be tested as a possible trail.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.callback.EmptyDisplayCallback;

final class ReleaseTouchHandler extends EmptyDisplayCallback {
    final TouchGestureHandler owner;

    ReleaseTouchHandler(TouchGestureHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onTouch(MotionEvent event) {
        owner.touchTarget.onTouchEvent(event);
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP ) {
            if (owner.currentHandler != owner.downHandler) {
                owner.currentHandler.onDismiss();
                owner.currentHandler = owner.downHandler;
            }
        }
    }
}
