/*
 * Draws a centered row of page dots, one per page, all from a single drawable whose state marks
 * the selected page. setBackground2 takes the dot size from the drawable's intrinsic size and sets
 * the gap to 1.5 times its width. setCount and setSelectedIndex keep the selection within the
 * count. clearLayoutDirty grows or shrinks the list of dot rectangles to the count and places
 * them.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面指示符
 * 
 */
public final class PageIndicator extends LayoutContainer {
    private List<Rect> rects;
    private int itemWidth;
    private int spacing;
    private int itemHeight;
    private int count;
    private int selectedIndex;
    /**
     * Ratio of gap to dot width, applied in setBackground2.
     */
    private float scale = 1.5f;

    public PageIndicator(Context context) {
        super(context);
        rects = new ArrayList<>();
    }
    
    public final int getItemHeight() {
        return itemHeight;
    }
    
    @Override
    public final void setBackground2(CandidateView background) {
        // Setting the same drawable again is ignored. A new drawable requests a layout only when
        // the dot size or the gap changes.
        if (background != this.background2) {
            this.background2 = background;
            int width = this.background2.getIntrinsicWidth();
            int height = this.background2.getIntrinsicHeight();
            if (itemWidth != width || itemHeight != height) {
                itemWidth = width;
                itemHeight = height;
                requestLayout();
            }

            width = (int) (this.background2.getIntrinsicWidth() * scale);
            if (spacing != width) {
                spacing = width;
                requestLayout();
            }
            invalidate();
        }
    }
    
    public final void setCount(int count) {
        if (this.count != count) {
            this.count = count;
            // Re-clamps the current selection to the new count.
            setSelectedIndex(selectedIndex);
            requestLayout();
        }
    }
    
    public final void setSelectedIndex(int index) {
        // An out-of-range index is clamped to 0 or to count - 1.
        if (index < 0) {
            index = 0;
        } else if (index >= this.count) {
            index = this.count - 1;
        }
        
        if (this.selectedIndex != index) {
            this.selectedIndex = index;
            invalidate();
        }
    }

    @Override
    protected final void drawChildren(Canvas canvas) {
        int size = rects.size();
        Rect item;
        for (int i = 0; i < size; i++) {
            item = rects.get(i);
            // The selected dot is drawn with state 3 and every other dot with state 0.
            if (i == this.selectedIndex) {
                drawDrawable(canvas, item, background2, 3);
            } else {
                drawDrawable(canvas, item, background2, 0);
            }
        }
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final void clearLayoutDirty() {
        super.clearLayoutDirty();

        int size = rects.size();

        // Removes rectangles from the end until the list size matches count.
        if (size > count) {
            for (int i = count; i < size; i++) {
                rects.remove(rects.size() - 1);
            }
        } else {
            for (int i = size; i < count; i++) {
                rects.add(new Rect());
            }
        }

        // With dot width 10, gap 15 and count 3, the row is 3*10 + 2*15 = 60 wide. In a 100 px
        // view at left 0, the dots start at 20, 45 and 70.
        int actualWidth = count * itemWidth + (count - 1) * spacing;
        // Each dot is centered vertically.
        int startTop = top + (height - itemHeight) / 2;
        int startLeft = left + (width - actualWidth) / 2;

        for (int i = 0; i < count; i++) {
            Rect rect = rects.get(i);
            rect.set(startLeft, startTop, startLeft + itemWidth, startTop
                    + itemHeight);
            startLeft += (itemWidth + spacing);
        }
    }
}
