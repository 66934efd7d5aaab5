/*
 * Holds two child drawables and shows one at a time, with current always pointing at first or
 * second. Drawing, state, alpha, color filter, opacity and intrinsic size go only to the shown
 * child. Bounds, scale, style and colors go to both, so the hidden one is ready when toggle,
 * showFirst or showSecond switches. Switching requests no redraw and passes no state on, so the
 * newly shown child keeps whatever state it last received.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.SparseIntArray;

public final class ToggleDrawable extends CompositeDrawable {
    private CandidateView current;
    private CandidateView first;
    private CandidateView second;

    public ToggleDrawable(CandidateView first, CandidateView second) {
        this.first = first;
        this.second = second;
        this.current = this.first;
    }

    public final void showFirst() {
        this.current = this.first;
    }

    public final void showSecond() {
        this.current = this.second;
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean setState(int[] stateSet) {
        // With no shown child, the state counts as unchanged.
        return this.current != null && this.current.setState(stateSet);
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean isStateful() {
        return this.current != null && this.current.isStateful();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        if (this.current != null) {
            return this.current.getIntrinsicWidth();
        }
        // Falls back to the Drawable default when the shown child is null.
        return super.getIntrinsicWidth();
    }

    @Override // android.graphics.drawable.Drawable
    protected final void onBoundsChange(Rect bounds) {
        if (this.current != null) {
            // Every child gets the bounds, not just the shown one, so a later switch needs no new
            // layout.
            this.current.setBounds(bounds);
        }
        if (this.first != null) {
            this.first.setBounds(bounds);
        }
        if (this.second != null) {
            this.second.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        if (this.current != null) {
            return this.current.getIntrinsicHeight();
        }
        return super.getIntrinsicHeight();
    }

    public final void toggle() {
        // If first is null, current starts out null; toggle then moves it to second, and the next
        // toggle moves it back to null.
        if (this.current == this.first) {
            this.current = this.second;
        } else {
            this.current = this.first;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        if (this.current != null) {
            this.current.draw(canvas);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        if (this.current != null) {
            this.current.setAlpha(alpha);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        if (this.current != null) {
            this.current.setColorFilter(colorFilter);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        if (this.current == null) {
            // PixelFormat.UNKNOWN is returned when nothing is shown.
            return PixelFormat.UNKNOWN;
        }
        return this.current.getOpacity();
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void setScale(float value) {
        // Scale reaches both children, so their sizes stay in step across a switch.
        if (this.first != null) {
            this.first.setScale(value);
        }
        if (this.second != null) {
            this.second.setScale(value);
        }
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void applyStyle(DrawableAttrs style, boolean reset) {
        if (this.first != null) {
            this.first.applyStyle(style, reset);
        }
        if (this.second != null) {
            this.second.applyStyle(style, reset);
        }
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final void applyColors(SparseIntArray tints) {
        if (this.first != null) {
            this.first.applyColors(tints);
        }
        if (this.second != null) {
            this.second.applyColors(tints);
        }
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final CandidateView getChild(int index) {
        int count = getChildCount();
        if (index < 0 || index >= count) {
            return null;
        }
        if (index == 0) {
            // Children are numbered without gaps: if only second is set, the count is 1 and index
            // 0 returns second.
            return this.first != null ? this.first : this.second;
        } else if (index == 1) {
            return this.second;
        } else {
            return null;
        }
    }

    @Override // com.iflytek.inputmethod.input.view.drawable.CandidateView
    public final int getChildCount() {
        // Counts the non-null children, from 0 to 2.
        int count = this.first == null ? 0 : 1;
        return this.second != null ? count + 1 : count;
    }
}
