/*
 * Draws an optional dim fill, an optional highlight rectangle and a pluggable drawer over its
 * area, and routes touches to that drawer. A gesture stays with the drawer that was current at its
 * down event, and changing the drawer during a gesture sends the old one a synthetic cancel. The
 * setters invalidate only when a value actually changes.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.input.view.display.callback.TouchDrawable;

public final class OverlayView extends View {
    private boolean dimmed;
    private TouchDrawable drawer;
    private Rect highlightRect;
    private boolean highlighted;
    private Paint paint;
    /**
     * Drawer receiving the current gesture; null between gestures or after a down event it did not
     * consume.
     */
    private TouchDrawable pressedTarget;

    public OverlayView(final Context context) {
        super(context);
        this.paint = new Paint();
        this.highlightRect = new Rect();
    }

    public final void setDimmed(final boolean dimmed) {
        if (this.dimmed != dimmed) {
            this.dimmed = dimmed;
            this.invalidate();
        }
    }

    public final void setHighlighted(final boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            this.invalidate();
        }
    }

    /**
     * The rect always starts at (0, 0); a redraw is requested only while the highlight is on.
     */
    public final void setHighlightSize(final int width, final int height) {
        if (this.highlightRect.left != 0 || this.highlightRect.top != 0 || this.highlightRect.right != width || this.highlightRect.bottom != height) {
            this.highlightRect.set(0, 0, width, height);
            if (this.highlighted) {
                this.invalidate();
            }
        }
    }

    public final void setDrawer(final TouchDrawable drawer) {
        if (this.drawer != drawer) {
            this.drawer = drawer;
            this.cancelPressedTarget();
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        TouchDrawable pressedTarget;
        // A down event binds the gesture to the current drawer.
        if (action == MotionEvent.ACTION_DOWN) {
            this.cancelPressedTarget();
            pressedTarget = (this.pressedTarget = drawer);
        } else {
            pressedTarget = this.pressedTarget;
            // The ending event still reaches the target through the local copy before the binding
            // is dropped.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                this.pressedTarget = null;
            }
        }
        boolean onTouchEvent = false;
        if (pressedTarget != null) {
            onTouchEvent = pressedTarget.onTouchEvent(motionEvent);
        }
        // If the target does not consume the down event, the binding is dropped and the rest of
        // the gesture reaches no drawer.
        if (!onTouchEvent && action == MotionEvent.ACTION_DOWN) {
            this.pressedTarget = null;
        }
        return onTouchEvent;
    }

    // Sends a cancel event to the target that is still receiving the current gesture.
    private void cancelPressedTarget() {
        if (this.pressedTarget != null) {
            final TouchDrawable pressedTarget = this.pressedTarget;
            this.pressedTarget = null;
            final long uptimeMillis = SystemClock.uptimeMillis();
            // A synthetic cancel at (0, 0). It is recycled right after delivery.
            final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            pressedTarget.onTouchEvent(obtain);
            obtain.recycle();
        }
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (this.dimmed) {
            this.paint.setColor(-2011028958);
            canvas.drawColor(-2011028958);
        }
        if (this.highlighted && this.highlightRect != null) {
            this.paint.setColor(1854441608);
            canvas.drawRect(this.highlightRect, this.paint);
        }
        if (this.drawer != null) {
            this.drawer.draw(canvas);
        }
    }
}
