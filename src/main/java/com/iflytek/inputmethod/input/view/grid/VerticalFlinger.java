package com.iflytek.inputmethod.input.view.grid;

import android.widget.Scroller;

/**
 * Keeps its own scroller, finished flag and mode instead of the inherited ones. isFinished is
 * overridden so callers read finished2.
 */
final class VerticalFlinger extends FlingRunner {

    final AbsListGrid<?> grid3;

    private final Scroller scroller2;

    private boolean finished2 = true;

    private int mode2 = 0;

    private int origin;

    public VerticalFlinger(AbsListGrid<?> grid) {
        super(grid);
        grid3 = grid;
        scroller2 = new Scroller(grid.context);
    }

    @Override
    public final boolean isFinished() {
        return finished2;
    }

    @Override
    public final void fling(int velocityY) {
        grid3.touchState = 3;

        // A negative velocity starts at Integer.MAX_VALUE >> 1, so origin ± flingRange stays
        // within int for the default range.
        final int originY = velocityY < 0 ? Integer.MAX_VALUE >> 1 : 0;
        origin = originY;
        scroller2.fling(0, originY, 0, velocityY, 0, 0, (originY) - grid3.flingRange, (originY)
                + grid3.flingRange);
        grid3.invalidate();
        finished2 = false;
        mode2 = 0;
    }

    @Override
    public final void run() {
        switch (grid3.touchState) {
            // While dragging, this stops once the scroller is done. Otherwise it falls through
            // into the fling step.
            case 2: {
                if (scroller2.isFinished()) {
                    stop();
                    return;
                }
            }
            case 3: {
                if (grid3.initialized) {
                    grid3.layoutItems();
                    grid3.invalidate();
                }
                if (grid3.itemCount == 0 || grid3.getChildCount() == 0) {
                    stop();
                    break;
                }
                grid3.invalidate();
                final Scroller scroller = this.scroller2;
                boolean more = scroller.computeScrollOffset();
                final int y = scroller.getCurrY();
                // Positive delta moves content down toward earlier items. The clamp keeps each
                // frame under one inner height.
                int delta = this.origin - y;
                final int innerHeight = this.grid3.getInnerHeight();
                final int increment = (delta > 0) ? Math.min(innerHeight - 1, delta) : Math.max(
                        -(innerHeight - 1), delta);

                final int offsetY = this.grid3.offsetY;
                // True when an edge blocked the step or the scroll was clamped; either ends the
                // fling.
                final boolean changed = this.grid3.trackMotionScroll(increment, increment)
                        || this.grid3.offsetY - offsetY != -increment;
                if (!changed) {
                    // The full step was applied, so origin advances and the next frame measures
                    // from here.
                    if (more) {
                        this.origin = y;
                        this.finished2 = false;
                        break;
                    }
                    if (grid3.snapPending) {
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
        grid3.touchState = -1;
        this.finished2 = true;
        this.scroller2.abortAnimation();
        this.mode2 = 0;
    }
    
    @Override
    public final void snapToNearest() {
        stop();
        final int childCount = grid3.getChildCount();
        if (childCount > 0) {
            // Distance of a child's top from the content start. The loop keeps the smallest in
            // magnitude and stops when distances start growing, assuming children are in order.
            final int toStart = grid3.getChild(0).getTop() - grid3.margin.top - grid3.offsetY
                    - (grid3.top + grid3.padding.top);

            int increment = toStart;
            int next = 1;
            while (next < childCount) {
                Grid grid = grid3.getChild(next);
                final int toStart2 = grid.getTop() - grid3.margin.top - grid3.offsetY
                        - (grid3.top + grid3.padding.top);
                if (Math.abs(toStart2) > Math.abs(increment)) {
                    break;
                } else {
                    increment = toStart2;
                }
                next++;
            }

            if (increment != 0) {
                // Negative distances start at Integer.MAX_VALUE so startScroll counts down without
                // overflow.
                final int initialY = increment < 0 ? Integer.MAX_VALUE : 0;
                origin = initialY;
                scroller2.startScroll(0, initialY, 0, increment, 300);
                grid3.touchState = 3;
                grid3.invalidate();
                finished2 = false;
                mode2 = 1;

            }
        }
    }
}
