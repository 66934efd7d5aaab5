/*
 * Base for the per-axis animators an AbsListGrid steps through onPrepare. It holds the grid, a
 * Scroller made from the grid's context, a finished flag that starts true, and a mode of 0 for
 * fling or 1 for snap.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.widget.Scroller;

@SuppressWarnings("unchecked")
abstract class FlingRunner implements Runnable {

    boolean finished;

    // 0 while flinging, 1 while snapping
    int mode;

    final AbsListGrid grid;

    final Scroller scroller;

    @SuppressWarnings("rawtypes")
    public FlingRunner(AbsListGrid grid) {
        this.grid = grid;
        mode = 0;
        finished = true;
        scroller = new Scroller(grid.context);
    }

    public boolean isFinished() {
        return finished;
    }
    
    public abstract void fling(int velocity);

    public abstract void stop();

    public abstract void snapToNearest();
}
