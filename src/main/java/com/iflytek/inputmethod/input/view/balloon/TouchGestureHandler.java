/*
 * Routes every touch event to one of three handler objects, which share this owner's fields and
 * switch currentHandler among themselves. The press handler starts each gesture, the trail handler
 * sends points to the key dispatcher and trail renderer, and the release handler passes events to
 * the touch target until the finger lifts. This class also sizes, draws and clears the trail
 * renderer, and keeps one key-sized rect that decides where a trail may begin.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.input.handler.KeyEventCallback;
import com.iflytek.inputmethod.input.view.callback.InputConnectionHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.display.callback.GestureCallback;
import com.iflytek.inputmethod.input.view.display.interfaces.HcrDelegate;
import com.iflytek.inputmethod.input.view.display.touch.TrailRenderer;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

import java.util.ArrayList;
import java.util.List;

public final class TouchGestureHandler implements HcrDelegate {
    private Context context;
    private LayoutMetrics layout;
    /**
     * Receives raw events whenever the gesture is not a trail, and a cancel when a trail starts.
     */
    InputConnectionHost touchTarget;
    KeyEventCallback dispatcher;

    TrailRenderer drawer;
    private List<Point> points;

    ActiveTouchHandler downHandler;
    ReleaseTouchHandler upHandler;
    MultiTouchHandler slideHandler;

    /**
     * Only the handlers reassign this, calling onDismiss on the old handler first.
     */
    GestureCallback currentHandler;

    /**
     * Distance in pixels a single finger has to move away from its down point
     * before the touch is handled as a trail.
     */
    int touchSlop;
    /**
     * Null until updateInput runs; while null, no press counts as inside, so every gesture goes to
     * the release handler.
     */
    Rect[] rects;

    public TouchGestureHandler(  //handle finger trail
            final Context context,
            final KeyEventCallback dispatcher,
            final LayoutMetrics layout,
            final InputConnectionHost touchTarget,
            final OnInvalidateListener listener){
        this.context = context;
        this.layout = layout;
        this.touchTarget = touchTarget;

        this.dispatcher = dispatcher;
        // gesture trail drawer
        this.drawer = new TrailRenderer(this.context, listener);
        this.points = new ArrayList<Point>();

        this.upHandler = new ReleaseTouchHandler(this);
        this.slideHandler = new MultiTouchHandler(this);
        this.downHandler = new ActiveTouchHandler(this);

        // Set only after the handlers exist, so it is never null; handlers return here after an up
        // or cancel.
        this.currentHandler = this.downHandler;
        // 15 dip converted to pixels by NumberUtils; ActiveTouchHandler compares it against the
        // squared move distance.
        this.touchSlop = NumberUtils.dipToPx(context, 15);
    }

    @Override
    public void resumeView() {
    }

    @Override
    public void pauseView() {
    }

    @Override
    public void lockTouch() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void attachTo(ViewGroup parent) {
    }

    @Override
    public void dismiss() {
        drawer.clearTrail();
    }

    @Override
    public void updateInput(int direction, Rect bounds, boolean shown) {
        final int width = layout.getKeyWidth();
        final int height = layout.getKeyHeight();
        drawer.setSize(width, height);
        drawer.resetColor();
        // Allocated once and reused; only index 0 exists, covering one key's width and height from
        // the origin.
        if( rects == null ) {
            rects = new Rect[1];
            rects[0] = new Rect();
        }
        rects[0].set(0, 0, width, height);
    }

    @Override
    public void unlockTouch() {
    }

    @Override
    public void close() {
        drawer.reset();
    }

    @Override
    public void draw(Canvas canvas) {
        drawer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, reporting every event as consumed, whichever handler acted on it.
        currentHandler.onTouch(event);
        return true;
    }
}
