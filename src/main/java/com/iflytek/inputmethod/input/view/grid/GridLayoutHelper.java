package com.iflytek.inputmethod.input.view.grid;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在Grid尺寸变化时通知宿主视图重新布局
 *
 */
public final class GridLayoutHelper {

    /**视图元素**/
    private BalloonContentView view;

    /**父Grid**/
    private Grid parentGrid;

    /**尺寸**/
    final Rect bounds;

    /**
     * @param view BalloonContentView
     */
    public GridLayoutHelper(BalloonContentView view) {
        this.view = view;
        this.bounds = new Rect();
    }

    /**
     * @return view
     */
    public final View getView() {
        return view;
    }

    /**
     * @param grid grid
     */
    final void setParentGrid(Grid grid) {
        parentGrid = grid;
    }

    /**
     * 当布局改变的时候进行调用
     * @param grid grid
     * @param left left
     * @param top top
     * @param right right
     * @param bottom bottom
     */
    public final void layoutChanged(final Grid grid, int left, int top, int right, int bottom) {
        // Only the view's root grid affects the host view's size.
        if (grid != view.children) {
            return;
        }

        // The grid's stored size is compared with the new bounds. A host relayout is needed only
        // when the size changes and a dimension is WRAP_CONTENT, because only then does the view's
        // size depend on the grid.
        if (grid.width != right - left || grid.height != bottom - top) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    || layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    view.requestLayout();
                    view.invalidate();
                }
            }
        }
    }

}
