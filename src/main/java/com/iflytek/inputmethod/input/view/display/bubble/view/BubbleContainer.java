/*
 * Lays out a bubble's two children, a cursor area and a handle, for the host's current mode, and
 * routes touch between them. The constructor builds a ComposingViews model from the themed
 * background and the host's PanelContext, then adds the cursor and the handle. setMode updates the
 * matching line model's state and caches its gravity and line height in offsets, relaying out only
 * when they change. layoutItems reads the mode from the host, not from setMode's argument, so the
 * host must already hold the new mode; BubblePopup.setMode stores it first.
 */
package com.iflytek.inputmethod.input.view.display.bubble.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.input.view.display.host2.BubbleHost;
import com.iflytek.inputmethod.input.view.display.bubble.data.Mode;
import com.iflytek.inputmethod.input.view.display.composing.edit.view.impl.ComposingViews;
import com.iflytek.inputmethod.input.view.display.item.model.ExpandedItem;
import com.iflytek.inputmethod.input.view.display.item.model.TextItem;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;

public final class BubbleContainer extends LayoutContainer {

    /**
     * Only the single-line model is affected; the expanded model keeps its style.
     */
    public final void setHighlighted(boolean highlight) {
        model.getSingleLine().setBold(highlight);
    }

    /**
     * Returns the field itself, so callers see later updates: index 0 is the last gravity, index 1
     * the last line height.
     */
    public final int[] getOffsets() {
        return this.offsets;
    }

    /**
     * Set only on ACTION_DOWN and kept for the rest of the gesture, so MOVE and UP reach the same
     * child as the DOWN did.
     */
    private boolean touchActive;
    private Rect hitRect;

    public final void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Coordinates are truncated to int before the hit test against the cursor's bounds.
            this.touchActive = cursor.getBoundsInto(hitRect).contains((int) event.getX(), (int) event.getY());
        }
        if (touchActive) {
            cursor.handleTouch(event);
        } else {
            // Gestures that started outside the cursor go to the handle, which is passed as its
            // own target.
            handle.onTouchEvent(handle, event);
        }
    }

    /**
     * Two-slot cache of gravity and line height, starting at {0, 0}.
     */
    private int[] offsets;

    private ComposingViews model;

    private BubbleHandle handle;

    private BubbleHost host;

    private BubbleCursor cursor;

    public final void setMode(int mode) {
        if (mode == Mode.FIRST) {
            final TextItem model = (this.model.getSingleLine());
            model.setState(mode);
            int gravity = model.getGravity();
            // In FIRST mode gravity is cached unconditionally, but only a line-height change
            // triggers layout.
            this.offsets[0] = gravity;
            int lineHeight = model.getLineHeight();

            if (this.offsets[1] != lineHeight) {
                this.offsets[1] = lineHeight;
                this.layoutItems();
            }

        } else if (mode == Mode.SECOND) {
            final ExpandedItem model = this.model.getMultiLine();
            model.setState(mode);
            int gravity = model.getGravity();
            int lineHeight = model.getLineHeight();
            // A gravity of 0 alone never forces layout, since && binds before ||. Example: cached
            // {40, 60}, new gravity 0 and height 60 gives no layout; new gravity 50 and height 60
            // does.
            if (gravity != 0 && gravity != this.offsets[0] || lineHeight != this.offsets[1]) {
                this.layoutItems();
            }
            this.offsets[0] = gravity;
            this.offsets[1] = lineHeight;
            // Runs on every SECOND-mode application, even when nothing was relaid out.
            this.cursor.refresh();
        }
    }

    public BubbleContainer(Context context, ThemedBackgroundGrid backDrawable, BubbleHost bubbleHost) {
        super(context);
        this.layoutDirty = true;
        this.host = bubbleHost;
        this.model = new ComposingViews(backDrawable, bubbleHost.getItem());
        this.offsets = new int[2];
        // Children are later told apart by type, not index, in layoutItems.
        this.cursor = new BubbleCursor(this.context, this.model);
        this.cursor.setHost(bubbleHost);
        this.addChild(this.cursor);
        this.handle = new BubbleHandle(this.context, this.model.getMultiLine());
        this.handle.setHost(bubbleHost);
        this.addChild(this.handle);
        this.hitRect = new Rect();
    }

    /**
     * Does nothing while there are no children; otherwise sizes each child for the host's mode,
     * sets this container to maxWidth by lineHeight and asks the host to lay out again.
     */
    private void layoutItems() {
        int childCount = this.getChildCount();
        if (childCount > 0) {
            int mode = this.host.getMode();
            if (mode == Mode.FIRST) {
                final TextItem singleLine = this.model.getSingleLine();
                int maxWidth = singleLine.getMaxWidth();
                int lineHeight = singleLine.getLineHeight();

                for (int i = 0; i < childCount; i++) {
                    final Grid child = this.getChild(i);
                    if (child instanceof BubbleHandle) {
                        // In FIRST mode the handle is hidden and the cursor takes the whole line.
                        child.setVisibility(View.GONE);
                    } else if (child instanceof BubbleCursor) {
                        child.setBounds(0, 0, maxWidth, lineHeight);
                    }
                }

                this.setBounds(0, 0, maxWidth, lineHeight);
                this.host.requestLayout();

            } else if (mode == Mode.SECOND) {
                final ExpandedItem expandedLine = this.model.getMultiLine();
                int maxWidth = expandedLine.getMaxWidth();
                int lineHeight = expandedLine.getLineHeight();
                Drawable backDrawable = expandedLine.getBackDrawable();
                int paddingH = backDrawable.getIntrinsicWidth();
                int itemWidth = expandedLine.getItemWidth();
                // Here gravity is the expanded model's gravity minus one item width and marks the
                // cursor area's right edge. Example: gravity 500, itemWidth 60, intrinsic width 80
                // gives 440; the handle spans 420 to 500, exactly the drawable's intrinsic width,
                // and the cursor spans 0 to 440.
                int gravity = expandedLine.getGravity() - expandedLine.getItemWidth();

                for (int i = 0; i < childCount; i++) {
                    final Grid child = this.getChild(i);

                    if (child instanceof BubbleHandle) {
                        child.setVisibility(View.VISIBLE);
                        child.setBounds((gravity - (paddingH - expandedLine.getItemWidth())), 0, gravity + expandedLine.getItemWidth(), backDrawable.getIntrinsicHeight());

                    } else if (child instanceof BubbleCursor) {
                        child.setBounds(0, 0, gravity, lineHeight);
                    }

                }

                this.setBounds(0, 0, maxWidth, lineHeight);
                this.host.requestLayout();

            }

        }
    }

    /**
     * Only stops the cursor's animation; layout and offsets are kept.
     */
    public final void clear() {
        this.cursor.reset();
    }

}
