/*
 * Acts as the parent of the root grid inside a BalloonContentView, forwarding child invalidations
 * to the view and tracking its dirty region; as the root it reports zero absolute offsets.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.graphics.Rect;

import com.iflytek.common.util.log.DebugLog;

final class GridInvalidateListener implements GridParent {
    final BalloonContentView grid;

    GridInvalidateListener(BalloonContentView balloonContentView) {
        grid = balloonContentView;
    }

    // 接收子控件刷新消息，并把刷新传递给自身的parent
    @Override
    public final void onInvalidate(Grid view, Rect rect) {
        if (DebugLog.isEnabled()) {
            DebugLog.debug("GridRootView", "invalidate : " + rect.toShortString());
        }
        // With Grid.enabled only the given rect is added to the dirty bounds and invalidated;
        // otherwise the whole view is invalidated and its full bounds become dirty.
        if (Grid.enabled) {
            grid.dirtyRegion.bounds.union(rect.left, rect.top, rect.right, rect.bottom);
            grid.invalidate(rect);
        } else {
            grid.invalidate();
            grid.dirtyRegion.bounds.set(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        }
    }

    @Override
    public final int getAbsoluteOffsetX() {
        return 0;
    }

    @Override
    public final int getAbsoluteOffsetY() {
        return 0;
    }

    /** The root view does not scroll, so there is nothing to bring on screen. */
    @Override
    public final void requestChildRectangleOnScreen(Grid child, Rect rect) {
    }
}
