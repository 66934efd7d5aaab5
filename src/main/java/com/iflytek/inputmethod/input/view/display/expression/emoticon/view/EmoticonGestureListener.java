/*
 * Turns touch gestures into expand and collapse requests on an EmoticonView. A single tap passes
 * -1 to handleGesture. A fling passes its direction only when getGestureDirection does not return
 * -1, so short or slow flings are ignored. Both handlers return the superclass result, so nothing
 * is marked consumed here.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class EmoticonGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final EmoticonView view;
    
    EmoticonGestureListener(EmoticonView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        view.handleGesture(-1);
        
        return super.onSingleTapUp(e);
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        
        int direction = EmoticonView.getGestureDirection(e1, e2, velocityX, velocityY);
        
        if (-1 != direction) {
            view.handleGesture(direction);
        }
        
        return super.onFling(e1, e2, velocityX, velocityY);
    }
    
}
