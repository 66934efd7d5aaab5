/*
 * Defines one drawable cell for EmoticonGridView. Subclasses draw themselves, accept layout bounds
 * and report how many columns they need. This base class keeps the bounds used for hit testing,
 * along with the flags and listeners the grid sets during touch handling.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.graphics.Canvas;

public abstract class ViewItem {
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private boolean selected;
    private Object tag;
    private boolean pressed;
    private int left;
    private int right;
    private int top;
    private int bottom;

    public abstract void draw(Canvas canvas);

    public abstract void layout(int left, int top, int right, int bottom);

    /**
     * Called during measure with the per-column width, the margin and the column count; the grid
     * clamps the result to the range 1 to the column count and may round it up or widen it.
     */
    public abstract int calcSpanCount(int cellWidth, int hMargin, int cellHMax);

    public final void setClickListener(OnItemClickListener l) {
        clickListener = l;
    }

    public final void setLongClickListener(OnItemLongClickListener l) {
        longClickListener = l;
    }

    /**
     * Returns true only when a click listener is set; the grid does not use the result.
     */
    public final boolean performClick() {
        boolean handled = false;
        if (clickListener != null) {
            clickListener.onItemClick(this);
            handled = true;
        }
        return handled;
    }

    /**
     * The long-click listener's answer decides whether the grid suppresses the click on release;
     * without a listener the result is false.
     */
    protected final boolean performLongClick() {
        boolean handled = false;
        if (longClickListener != null) {
            handled = longClickListener.onItemLongClick(this);
        }
        return handled;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }

    /**
     * The grid passes its dark-mode flag through here.
     */
    public void setPressed(boolean value) {
        if (pressed != value) {
            pressed = value;
        }
    }

    public final boolean isPressed() {
        return pressed;
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final int getLeft() {
        return left;
    }

    public final void setRight(int right) {
        this.right = right;
    }

    public final int getRight() {
        return right;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final int getTop() {
        return top;
    }

    public final void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public final int getBottom() {
        return bottom;
    }

    /**
     * Edges are inclusive, so a point on a border shared by two items hits whichever comes first
     * in the grid's list.
     */
    public final boolean contains(float x, float y) {
        return x >= ((float) this.left) && x <= ((float) this.right) && y >= ((float) this.top) && y <= ((float) this.bottom);
    }
}
