/*
 * Switches among child CandidateViews registered per state key and draws the one for the first
 * element of the current state array within this drawable's bounds. addState registers a child and
 * refreshes the current one; setState changes it only when the leading key differs. Alpha, color
 * filter, dither, bitmap filtering, scale and style are forwarded to every registered child, and
 * applyColors gives each child a filter from the color stored under its own key. Intrinsic size is
 * the largest among the children, measured lazily and measured again after each addState.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.iflytek.inputmethod.input.view.display.common.StateArrays;

/** 状态切换。 */
public final class StateSwitchDrawable extends CompositeDrawable {
    /**
     * Keyed by state[0]; a later addState with the same key replaces the earlier child.
     */
    private SparseArray<CandidateView> drawables;
    private int[] currentState;
    private CandidateView currentDrawable;
    private int alpha = 255;
    private int maxWidth;
    private int maxHeight;
    /**
     * false means the cached maxima must be recomputed; measure() sets it to true and addState
     * sets it back to false.
     */
    private boolean dirty;

    public StateSwitchDrawable() {
        drawables = new SparseArray<CandidateView>(StateArrays.getStateCount());
    }

    /** 返回 某状态下的 drawable。 */
    public final CandidateView getDrawable(int state) {
        // Returns null when nothing is registered for the key.
        return drawables.get(state);
    }

    /** 添加 拼装状态。 */
    public final void addState(int[] state, CandidateView drawable) {
        if (null != state && state.length > 0) {
            if (null != drawable) {
                drawables.put(state[0], drawable);
                // Sets the default state if none has been set yet, then picks up the drawable for
                // the current key, including one added after that state was set.
                onStateChange(getState());
                currentDrawable = drawables.get(getState()[0]);
                dirty = false;
            }
        }
    }

    public final boolean setState(int[] state) {
        return onStateChange(state);
    }

    public final int[] getState() {
        return null == currentState ? StateArrays.STATE_0 : currentState;
    }

    protected final boolean onStateChange(int[] state) {
        // Only state[0] is compared; a key with no child leaves currentDrawable null, and draw
        // then paints nothing.
        if (null != state && state.length > 0 && (null == currentState || currentState[0] != state[0])) {
            currentState = state;
            currentDrawable = drawables.get(currentState[0]);
            return true;
        }
        return false;
    }

    public final void draw(Canvas canvas) {
        if (null != currentDrawable) {
            // Bounds are copied to the child at draw time, which is why onBoundsChange has nothing
            // to do.
            currentDrawable.setBounds(getBounds());
            currentDrawable.draw(canvas);
        }
    }

    protected final void onBoundsChange(Rect bounds) {}

    public final void setDither(boolean dither) {
        super.setDither(dither);
        for (int i = 0; i < drawables.size(); i++) {
            drawables.valueAt(i).setDither(dither);
        }
    }

    public final void setFilterBitmap(boolean filter) {
        super.setFilterBitmap(filter);
        for (int i = 0; i < drawables.size(); i++) {
            drawables.valueAt(i).setFilterBitmap(filter);
        }
    }

    /**
     * Reaches only children registered so far; the value is not kept for children added later.
     */
    public final void setAlpha(int alpha) {
        for (int i = 0; i < drawables.size(); i++) {
            drawables.valueAt(i).setAlpha(alpha);
        }
    }

    public final void setColorFilter(ColorFilter cf) {
        for (int i = 0; i < drawables.size(); i++) {
            drawables.valueAt(i).setColorFilter(cf);
        }
    }

    public final boolean isStateful() {
        return true;
    }

    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void setScale(float scale) {
        if (null != drawables && drawables.size() > 0) {
            for (int i = 0; i < drawables.size(); i++) {
                drawables.valueAt(i).setScale(scale);
            }
        }
    }

    public final void applyStyle(DrawableAttrs attrs, boolean drawableChanged) {
        if (null != drawables && drawables.size() > 0) {
            for (int i = 0; i < drawables.size(); i++) {
                drawables.valueAt(i).applyStyle(attrs, drawableChanged);
            }
        }
    }

    public final void applyColors(SparseIntArray colors) {
        if (null != drawables && drawables.size() > 0) {
            int key;
            CandidateView drawable;
            for (int i = 0; i < drawables.size(); i++) {
                key = drawables.keyAt(i);
                drawable = drawables.valueAt(i);
                // 未设置颜色时的标记值
                final int bgColor = 0x3FC263;
                // The table is looked up by the key each child was registered under; a child with
                // no entry keeps its current filter.
                final int curColor = colors.get(key, bgColor);
                if (curColor != bgColor) {
                    drawable.setColorFilter(createColorFilter(curColor));
                }
            }
        }
    }

    private void measure() {
        // The maxima are marked current before they are recomputed.
        dirty = true;
        // -1 remains when there are no children or none reports a size; children of 30x20 and
        // 40x10 give 40x20.
        maxWidth = -1;
        maxHeight = -1;
        for (int i = 0; i < drawables.size(); i++) {
            CandidateView drawable = drawables.valueAt(i);
            int width = drawable.getIntrinsicWidth();
            if (width > maxWidth) {
                maxWidth = width;
            }
            int height = drawable.getIntrinsicHeight();
            if (height > maxHeight) {
                maxHeight = height;
            }
        }
    }

    public final int getIntrinsicWidth() {
        // Measures only on the first call after construction or after addState; later calls return
        // the cached values even if a child's size changes through setScale.
        if (!dirty) {
            measure();
        }
        return maxWidth;
    }

    public final int getIntrinsicHeight() {
        if (!dirty) {
            measure();
        }
        return maxHeight;
    }

    @Override
    public final CandidateView getChild(int index) {
        // The index is a position in the SparseArray, which keeps keys in ascending order, not a
        // state key.
        return drawables.valueAt(index);
    }

    @Override
    public final int getChildCount() {
        return drawables.size();
    }
}
