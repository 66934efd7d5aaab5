/*
 * Animates vertical flings and snaps for an AbsListGrid. fling and snapToNearest start ownScroller
 * and set touchState to 3, and the grid's onPrepare calls run while isFinished is false. Each run
 * turns the scroller's travel since origin into one trackMotionScroll step and moves origin
 * forward only after a full step. It ends through stop, which resets touchState to -1, when the
 * grid reaches an edge or the scroller stops.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.widget.Scroller;

/**
 * Keeps its own scroller, finished flag and mode instead of the inherited ones. isFinished is
 * overridden so callers read ownFinished.
 */
final class VerticalFlinger extends FlingRunner {

    final AbsListGrid<?> listGrid;

    private final Scroller ownScroller;

    private boolean ownFinished = true;

    private int ownMode = 0;

    private int origin;

    public VerticalFlinger(AbsListGrid<?> grid) {
        super(grid);
        listGrid = grid;
        ownScroller = new Scroller(grid.context);
    }

    @Override
    public final boolean isFinished() {
        return ownFinished;
    }

    @Override
    public final void fling(int velocityY) {
        listGrid.touchState = 3;

        // A negative velocity starts at Integer.MAX_VALUE >> 1 and a positive one at 0. With the
        // default flingRange, both y bounds stay within int.
        final int originY = velocityY < 0 ? Integer.MAX_VALUE >> 1 : 0;
        origin = originY;
        ownScroller.fling(0, originY, 0, velocityY, 0, 0, (originY) - listGrid.flingRange, (originY)
                + listGrid.flingRange);
        listGrid.invalidate();
        ownFinished = false;
        ownMode = 0;
    }

    @Override
    public final void run() {
        switch (listGrid.touchState) {
            // Dragging with a finished scroller stops and returns; otherwise control falls through
            // into the fling step.
            case 2: {
                if (ownScroller.isFinished()) {
                    stop();
                    return;
                }
            }
            case 3: {
                if (listGrid.initialized) {
                    listGrid.layoutItems();
                    listGrid.invalidate();
                }
                // With nothing to scroll, the animation ends.
                if (listGrid.itemCount == 0 || listGrid.getChildCount() == 0) {
                    stop();
                    break;
                }
                listGrid.invalidate();
                final Scroller scroller = this.ownScroller;
                boolean more = scroller.computeScrollOffset();
                final int y = scroller.getCurrY();
                // The distance not yet scrolled is clamped to the inner height less one: with
                // innerHeight 500, a delta of 800 becomes 499.
                int delta = this.origin - y;
                final int innerHeight = this.listGrid.getInnerHeight();
                final int increment = (delta > 0) ? Math.min(innerHeight - 1, delta) : Math.max(
                        -(innerHeight - 1), delta);

                final int offsetY = this.listGrid.offsetY;
                // A reported edge, or offsetY not moving by exactly -increment, means the step was
                // limited and the fling ends. Otherwise the fling continues while the scroller has
                // more, or snaps if a snap is pending.
                final boolean changed = this.listGrid.trackMotionScroll(increment, increment)
                        || this.listGrid.offsetY - offsetY != -increment;
                if (!changed) {
                    if (more) {
                        this.origin = y;
                        // ownFinished stays false so that onPrepare runs the next step.
                        this.ownFinished = false;
                        break;
                    }
                    if (listGrid.snapPending) {
                        snapToNearest();
                        break;
                    }
                }
                stop();
            }
                break;
            default:
                stop();
                break;
        }
    }

    @Override
    public final void stop() {
        listGrid.touchState = -1;
        this.ownFinished = true;
        this.ownScroller.abortAnimation();
        this.ownMode = 0;
    }
    
    @Override
    public final void snapToNearest() {
        // Stops first, then picks the child whose outer top is nearest the content start, walking
        // the children until distances grow. Distances of -40, 20 and 80 choose 20, which is then
        // scrolled over 300 ms in mode 1. A distance of 0 leaves the grid idle.
        stop();
        final int childCount = listGrid.getChildCount();
        if (childCount > 0) {
            final int toStart = listGrid.getChild(0).getTop() - listGrid.margin.top - listGrid.offsetY
                    - (listGrid.top + listGrid.padding.top);

            int increment = toStart;
            int next = 1;
            while (next < childCount) {
                Grid grid = listGrid.getChild(next);
                final int nextToStart = grid.getTop() - listGrid.margin.top - listGrid.offsetY
                        - (listGrid.top + listGrid.padding.top);
                if (Math.abs(nextToStart) > Math.abs(increment)) {
                    break;
                } else {
                    increment = nextToStart;
                }
                next++;
            }

            if (increment != 0) {
                // The start value is recorded in origin, so each run step scrolls by origin minus
                // the scroller's current y.
                final int initialY = increment < 0 ? Integer.MAX_VALUE : 0;
                origin = initialY;
                ownScroller.startScroll(0, initialY, 0, increment, 300);
                listGrid.touchState = 3;
                listGrid.invalidate();
                ownFinished = false;
                ownMode = 1;

            }
        }
    }
}
