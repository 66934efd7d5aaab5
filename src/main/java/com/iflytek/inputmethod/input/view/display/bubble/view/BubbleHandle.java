/*
 * Draws the handle beside the expanded bubble and turns a released touch on it into a return to
 * single-line mode. Drawing and bounds go to a ComposingBackground built on first use from the
 * expanded item; setHost must run before any touch arrives.
 */
package com.iflytek.inputmethod.input.view.display.bubble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.display.host2.BubbleHost;
import com.iflytek.inputmethod.input.view.display.bubble.data.Mode;
import com.iflytek.inputmethod.input.view.display.composing.ComposingBackground;
import com.iflytek.inputmethod.input.view.display.item.model.ExpandedItem;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;

public final class BubbleHandle extends Grid implements TouchEventListener {

    private BubbleHost host;
    private CandidateView handleBackground;
    private ExpandedItem item;

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.handleBackground == null) {
            this.handleBackground = new ComposingBackground(this.item);
        }

        this.handleBackground.draw(canvas);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Built by whichever of draw or setBounds runs first, so both use the same background.
        if (this.handleBackground == null) {
            this.handleBackground = new ComposingBackground(this.item);
        }

        this.handleBackground.setBounds(left, top, right, bottom);
    }

    @Override
    public final boolean onTouchEvent(Grid target, MotionEvent event) {
        // Reports every event as handled; only ACTION_UP while the host is in SECOND mode switches
        // it to FIRST, and DOWN or MOVE change nothing.
        if (this.host.getMode() == Mode.SECOND) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.host.setMode(Mode.FIRST);
            }
        }

        return true;
    }

    public final void setHost(BubbleHost host) {
        this.host = host;
    }

    public BubbleHandle(Context context, ExpandedItem model) {
        super(context);
        this.setTouchListener((TouchEventListener) this);
        this.item = model;
    }

}
