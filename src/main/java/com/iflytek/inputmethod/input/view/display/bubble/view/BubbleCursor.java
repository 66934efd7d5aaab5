/*
 * Fills the bubble's cursor area and hands drawing, sizing and touch to a ComposingContainer
 * created on first use, passing itself as both its position and mode listener. Position callbacks
 * from that container are forwarded to the BubbleHost. The host is captured when the container is
 * created; draw waits for a host, but setBounds, refresh and handleTouch create the container
 * regardless, so setHost must come before any of them.
 */
package com.iflytek.inputmethod.input.view.display.bubble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.host2.BubbleHost;
import com.iflytek.inputmethod.input.view.display.host2.ModeListener;
import com.iflytek.inputmethod.input.view.display.bubble.callback.PositionInfo;
import com.iflytek.inputmethod.input.view.display.host2.PositionListener;
import com.iflytek.inputmethod.input.view.display.composing.ComposingContainer;
import com.iflytek.inputmethod.input.view.display.composing.edit.view.impl.ComposingViews;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;

public final class BubbleCursor extends Grid implements PositionListener, ModeListener, TouchEventListener {

    /**
     * Never creates the container; with none yet there is nothing to stop.
     */
    public final void reset() {
        if (this.magnifierDrawable != null) {
            this.magnifierDrawable.stopAnimation();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.host != null) {
            if (this.magnifierDrawable == null) {
                // Created here only once a host exists, so a draw before setHost paints just the
                // grid.
                this.magnifierDrawable = new ComposingContainer(this.host, this, this, this.model, this.context2);
            }

            this.magnifierDrawable.draw(canvas);
        }
    }

    private ComposingContainer magnifierDrawable;
    private BubbleHost host;
    private Context context2;
    private ComposingViews model;

    public final void setHost(BubbleHost host) {
        this.host = host;
    }

    /**
     * Unlike the other entry points this does not create the container, so it needs an earlier
     * draw, setBounds, refresh or handleTouch.
     */
    @Override
    public final boolean onTouchEvent(Grid target, MotionEvent event) {
        return this.magnifierDrawable.dispatchTouch(event);
    }

    @Override
    public void onBoundsChanged(Rect bounds) {
        // Bounds reported by the container are applied to this grid.
        this.setBoundsRect(bounds);
    }

    @Override
    public final void onHide() {
        this.host.onHide();
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        // The grid's own bounds are set first, then the same rectangle is mirrored into the
        // container.
        super.setBounds(left, top, right, bottom);
        if (this.magnifierDrawable == null) {
            this.magnifierDrawable = new ComposingContainer(this.host, this, this, this.model, this.context2);
        }
        this.magnifierDrawable.setBounds(left, top, right, bottom);
    }

    /**
     * Mode changes from the container are ignored; BubbleContainer.setMode and the host handle the
     * mode.
     */
    @Override
    public final void onModeChanged(int mode) {
    }

    @Override
    public void showAt(int showCode, int position, PositionInfo info) {
        this.host.showAt(showCode, position, info);
    }

    /**
     * BubbleContainer calls this each time SECOND mode is applied; it hides the container's
     * display.
     */
    public final void refresh() {
        if (this.magnifierDrawable == null) {
            this.magnifierDrawable = new ComposingContainer(this.host, this, this, this.model, this.context2);
        }
        this.magnifierDrawable.hideDisplay();
    }

    /**
     * Receives gestures whose DOWN hit this cursor in BubbleContainer; this path uses
     * forwardTouch, the listener path dispatchTouch.
     */
    public final void handleTouch(MotionEvent event) {
        if (this.magnifierDrawable == null) {
            this.magnifierDrawable = new ComposingContainer(this.host, this, this, this.model, this.context2);
        }
        this.magnifierDrawable.forwardTouch(event);
    }

    @Override
    public final void onTap() {
        // A tap from the container only redraws this grid.
        this.invalidate();
    }

    public BubbleCursor(Context context, ComposingViews model) {
        super(context);
        this.setTouchListener((TouchEventListener) this);
        this.model = model;
        // The context is kept so the container can be built later.
        this.context2 = context;
    }

}
