/*
 * Handles a touch sequence while it may still become a finger trail. A single-finger press is
 * copied and passed to the touch target. If the finger moves at least touchSlop away, the target
 * gets a cancel, the saved press and the move are replayed to the dispatcher and trail drawer, and
 * the owner switches to the trail handler. A second finger, or a press outside every owner rect,
 * hands the gesture to the release handler instead.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.callback.EmptyDisplayCallback;

final class ActiveTouchHandler extends EmptyDisplayCallback {
    final TouchGestureHandler owner;
    private MotionEvent lastEvent;

    ActiveTouchHandler(TouchGestureHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        recycleEvent();
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Without a saved press, stray moves and ups, such as the rest of a gesture begun under
        // another handler, are dropped; the MOVE case below relies on lastEvent being set.
        if( event.getAction() != MotionEvent.ACTION_DOWN && lastEvent == null ) {
            return;
        }
        final int count = event.getPointerCount();
        // Any extra pointer ends trail detection for this gesture: the target gets the event and
        // the release handler takes over.
        if ( count > 1) {
            owner.touchTarget.onTouchEvent(event);
            if (owner.currentHandler != owner.upHandler) {
                owner.currentHandler.onDismiss();
                owner.currentHandler = owner.upHandler;
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A copy is kept because the caller owns the passed event; it is the origin
                    // for the slop test and is replayed when a trail starts.
                    lastEvent = MotionEvent.obtain(event);
                    boolean intersect = false;
                    if( owner.rects != null && owner.rects.length > 0 ) {
                        for(Rect rect : owner.rects) {
                            if( rect.contains((int)event.getX(), (int)event.getY())) {
                                intersect = true;
                                break;
                            }
                        }
                    }
                    // When this handler is current, onDismiss recycles the copy just taken, and
                    // the rest of the gesture goes to the release handler.
                    if( !intersect && owner.currentHandler != owner.upHandler ) {
                        owner.currentHandler.onDismiss();
                        owner.currentHandler = owner.upHandler;
                    }
                    owner.touchTarget.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float dx = lastEvent.getX() - event.getX();
                    final float dy = lastEvent.getY() - event.getY();
                    final int slop = owner.touchSlop;
                    // Squared distances avoid a square root: with a slop of 45, dx 30 and dy 40
                    // give 900 + 1600 = 2500 >= 2025, so a trail starts.
                    if (dx * dx + dy * dy >= slop * slop) {
                        // The target gets a cancel copy so it drops the press it already received;
                        // the copy is owned here and is recycled at once.
                        final MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        owner.touchTarget.onTouchEvent(cancel);
                        cancel.recycle();
                        // The dispatcher and drawer get the saved down point first so the trail
                        // begins where the finger landed, then the current move.
                        owner.dispatcher.handleTouch((int) lastEvent.getX(),
                                (int) lastEvent.getY(), lastEvent.getAction());
                        owner.drawer.addTouchEvent(lastEvent);
                        owner.dispatcher.handleTouch((int) event.getX(),
                                (int) event.getY(), event.getAction());
                        owner.drawer.addTouchEvent(event);
                        recycleEvent();
                        if (owner.currentHandler != owner.slideHandler) {
                            owner.currentHandler.onDismiss();
                            owner.currentHandler = owner.slideHandler;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    owner.touchTarget.onTouchEvent(event);
                    recycleEvent();
                    break;
                default:
                    break;
            }
        }
    }

    private void recycleEvent() {
        if( lastEvent != null ) {
            lastEvent.recycle();
            lastEvent = null;
        }
    }
}
