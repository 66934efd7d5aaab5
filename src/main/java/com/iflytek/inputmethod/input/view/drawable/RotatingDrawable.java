/*
 * Draws one child drawable rotated about a pivot, and can spin it as a self-scheduling animation.
 * start marks it running and calls run, which invalidates, schedules itself again after delay
 * milliseconds and advances the angle by step. stop, or any unscheduleSelf call, clears the
 * running flag, so the next run only unschedules. setDelay and setStep must be called before
 * start, because both default to 0, which reschedules at once and never turns. All other drawable
 * and styling calls are forwarded to the child when one is set.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.SparseIntArray;

public final class RotatingDrawable extends CompositeDrawable implements Runnable {
    /**
     * The rotation in degrees, kept between -360 and 360 exclusive by the remainder in run and
     * setAngle.
     */
    private int angle;
    private CandidateView content;
    private int delay;
    private boolean running;
    /**
     * The pivot is given as fractions of the bounds, and 0.5 on both axes rotates about the
     * center.
     */
    private float pivotX = 0.5f;
    private float pivotY = 0.5f;
    private int step;

    public RotatingDrawable(CandidateView content) {
        this.content = content;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.running) {
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + this.delay);
            // With a delay of 200 and a step of 30, a full turn takes 12 frames, or 2.4 seconds,
            // and 330 + 30 wraps back to 0.
            this.angle += this.step;
            this.angle %= 360;
            return;
        }
        unscheduleSelf(this);
    }

    public final void setContent(CandidateView content) {
        if (content == null) {
            this.content = null;
            return;
        }
        this.content = content;
        // A new child takes the current bounds at once, because onBoundsChange only reaches a
        // child that was present when the bounds changed.
        this.content.setBounds(getBounds());
    }

    public final void setDelay() {
        this.delay = 200;
    }

    public final void setStep() {
        this.step = 30;
    }

    public final void start() {
        // The guard keeps a repeated start from calling run, and so scheduleSelf, a second time.
        if (!this.running) {
            this.running = true;
            run();
        }
    }

    public final void stop() {
        if (this.running) {
            this.running = false;
            // The angle resets only when the animation was running, but unscheduleSelf runs in
            // either case to drop a pending callback.
            this.angle = 0;
        }
        unscheduleSelf(this);
    }

    public final void setAngle(int degree) {
        // Java's remainder keeps the sign, so 370 becomes 10 and -30 stays -30. A redraw is
        // requested only on a real change.
        int d = degree % 360;
        if (d != this.angle) {
            this.angle = d;
            invalidateSelf();
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void unscheduleSelf(Runnable what) {
        // Clearing running here means any unschedule, not just stop, ends the animation.
        this.running = false;
        super.unscheduleSelf(what);
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        if (this.content != null) {
            // The rotation sits between save and restoreToCount, so it affects only the child. For
            // bounds (10,20,110,220) and the default pivot, the rotation center is (60,120).
            int count = canvas.save();
            Rect bounds = getBounds();
            int width = bounds.width();
            int height = bounds.height();
            float x = width * this.pivotX;
            float y = height * this.pivotY;
            canvas.rotate(this.angle, bounds.left + x, bounds.top + y);
            this.content.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void setScale(float value) {
        if (this.content != null) {
            this.content.setScale(value);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        if (this.content != null) {
            this.content.setAlpha(alpha);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        if (this.content != null) {
            this.content.setColorFilter(colorFilter);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        if (this.content != null) {
            return this.content.getOpacity();
        }
        return 0;
    }

    @Override // android.graphics.drawable.Drawable
    protected final void onBoundsChange(Rect bounds) {
        if (this.content != null) {
            this.content.setBounds(bounds);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        if (this.content != null) {
            return this.content.getIntrinsicWidth();
        }
        // -1 is the Drawable convention for having no intrinsic size.
        return -1;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        if (this.content != null) {
            return this.content.getIntrinsicHeight();
        }
        return -1;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setFilterBitmap(boolean filter) {
        if (this.content != null) {
            this.content.setFilterBitmap(filter);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int[] getState() {
        if (this.content != null) {
            return this.content.getState();
        }
        return super.getState();
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean setVisible(boolean visible, boolean restart) {
        if (this.content != null) {
            return this.content.setVisible(visible, restart);
        }
        return super.setVisible(visible, restart);
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean setState(int[] stateSet) {
        if (this.content != null) {
            return this.content.setState(stateSet);
        }
        return super.setState(stateSet);
    }

    @Override // android.graphics.drawable.Drawable
    public final void clearColorFilter() {
        if (this.content != null) {
            this.content.clearColorFilter();
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setDither(boolean dither) {
        if (this.content != null) {
            this.content.setDither(dither);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean isStateful() {
        if (this.content != null) {
            return this.content.isStateful();
        }
        return false;
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void applyStyle(DrawableAttrs style, boolean reset) {
        if (this.content != null) {
            this.content.applyStyle(style, reset);
        }
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void applyColors(SparseIntArray tints) {
        // Unlike applyStyle, this turns the tint into a filter here and reaches the child through
        // setColorFilter.
        int color = tints.get(0, 4178531);
        if (color != 4178531) {
            setColorFilter(createColorFilter(color));
        }
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final int getChildCount() {
        // A child, when present, is index 0. Any other index returns null.
        return this.content == null ? 0 : 1;
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final CandidateView getChild(int index) {
        if (this.content == null || index != 0) {
            return null;
        }
        return this.content;
    }
}
