/*
 * Animates horizontal flings and snaps for an AbsHorizontalListGrid using the inherited scroller,
 * finished flag and mode. fling and snapToNearest start the scroller and set touchState to 3. Each
 * run call, made from the grid's onPrepare, turns the scroller's movement since origin into a
 * trackMotionScroll step. This continues until the grid reaches an edge or the scroller ends, and
 * then stop returns touchState to -1.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.widget.Scroller;

final class HorizontalFlinger extends FlingRunner {

    final AbsHorizontalListGrid<?> listGrid;
    private int origin;

    HorizontalFlinger(AbsHorizontalListGrid<?> grid) {
        super(grid);
        listGrid = grid;
    }

    @Override
    public final void fling(int velocityX) {
    	listGrid.touchState = 3;

        // A negative velocity starts at Integer.MAX_VALUE >> 1 and a positive one at 0. With the
        // default flingRange, the bounds origin plus or minus flingRange therefore stay within
        // int.
        final int initialX = velocityX < 0 ? Integer.MAX_VALUE >> 1 : 0;
    	origin = initialX;
        scroller.fling(initialX, 0, velocityX, 0, (initialX) - listGrid.flingRange, (initialX)
        		+ listGrid.flingRange, 0, 0);
    	listGrid.invalidate();
        finished = false;
        mode = 0;
    }

    @Override
    public final void run() {
        switch (listGrid.touchState) {
        // Dragging with a finished scroller stops; otherwise control falls through into the fling
        // step.
        case 2: {
            if (scroller.isFinished()) {
                stop();
                break;
            }
        }
        case 3: {
            if (listGrid.initialized) {
                listGrid.layoutItems();
                listGrid.invalidate();
            }
            if (listGrid.itemCount == 0 || listGrid.getChildCount() == 0) {
                stop();
                break;
            }
            listGrid.invalidate();
            // keep going while the scroller has more to fling
            final Scroller scroller = this.scroller;
            boolean more = scroller.computeScrollOffset();
            final int y = scroller.getCurrX();
            // origin minus the current x is the distance not yet scrolled. It is clamped to one
            // less than the inner width, so with an inner width of 300 a delta of 450 becomes 299.
            int delta = origin - y;

            final int innerWidth = this.listGrid.getInnerWidth();
            final int increment = (delta > 0) ? Math.min(innerWidth - 1, delta) : Math.max(
                    -(innerWidth - 1), delta);
            
            final int offset = this.listGrid.offsetX;
            // The step counts as changed when trackMotionScroll reports an edge, or when offsetX
            // did not move by exactly -increment because the step was limited; either ends the
            // fling. A full step with more to come advances origin and waits for the next pass,
            // and a finished one snaps if a snap is pending.
            final boolean changed = this.listGrid.trackMotionScroll(increment, increment)
                    || this.listGrid.offsetX - offset != -increment;
            if (!changed) {
                if (more) {
                    origin = y;
                    this.listGrid.invalidate();
                    break;
                }
                if (listGrid.snapPending) {
                    snapToNearest();
                    break;
                }
            }
            stop();
            break;
        }
        default:
            stop();
            break;
        }
    }

    @Override
    public final void stop() {
    	listGrid.touchState = -1;
        finished = true;
        scroller.abortAnimation();
        mode = 0;
    }

    @Override
    public final void snapToNearest() {
    	// Finds the child whose outer left edge is nearest the content start by walking the
    	// children until distances start growing; distances of -40, 20 and 80 choose 20. That
    	// distance is then scrolled over 300 ms in mode 1. A distance of 0 leaves the grid idle
    	// after stop.
    	stop();
        final int childCount = listGrid.getChildCount();
        if (childCount > 0) {
            final int toStart = listGrid.getChild(0).getLeft() - listGrid.margin.left - listGrid.offsetX
                    - (listGrid.left + listGrid.padding.left);

            int increment = toStart;
            int next = 1;
            while (next < childCount) {
                Grid grid = listGrid.getChild(next);
                final int nextToStart = grid.getLeft() - listGrid.margin.left - listGrid.offsetX
                        - (listGrid.left + listGrid.padding.left);
                if (Math.abs(nextToStart) > Math.abs(increment)) {
                    break;
                } else {
                    increment = nextToStart;
                }
                next++;
            }

            if (increment != 0) {
                final int initialX = increment < 0 ? Integer.MAX_VALUE : 0;
                origin = initialX;
                this.scroller.startScroll(initialX, 0, increment, 0, 300);
                this.listGrid.touchState = 3;
                this.listGrid.invalidate();
                this.finished = false;
                this.mode = 1;
            }
        }
    }
}
