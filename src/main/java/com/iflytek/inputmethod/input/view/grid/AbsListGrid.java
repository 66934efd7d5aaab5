/*
 * Provides vertical scrolling over adapter-supplied child grids, plus the shared touch, recycling
 * and fling machinery that AbsHorizontalListGrid reuses along x. A drag past touchSlop calls
 * trackMotionScroll with each move. That method shifts offsetY, has the subclass's fillGap create
 * items about to enter, puts items that left into itemCache, and keeps firstIndex at the first
 * child's adapter index. A fast release starts the flinger, which onPrepare steps on each pass
 * until it finishes. layoutItems rebuilds every child from the adapter, and obtainGrid is how
 * subclasses get a recycled or new child.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.adapter.ViewDataSource;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;

/**
 * <strong>AbsListGrid</strong> scrolls its items vertically (<code>top</code> or
 * <code>bottom</code>).
 */
public abstract class AbsListGrid<T extends ViewDataSource> extends AdapterGrid<T> {

    /**
     * Drives fling and snap animations. While it is not finished, onPrepare runs one step of it
     * per pass.
     */
    FlingRunner flinger;

    // -1 idle, 0 pressed, 2 dragging, 3 flinging or snapping
    int touchState = -1;

    /**
     * Pixels a press may move before it becomes a drag; loaded from DistanceLimit.
     */
    int touchSlop;

    /**
     * Set to plus or minus touchSlop when a drag starts and subtracted from the total drag offset,
     * so scrolling starts at zero at the slop boundary.
     */
    int touchOffset;

    /**
     * When true, a release too slow to fling, or a fling that runs out, ends with snapToNearest
     * aligning the closest item to the start.
     */
    boolean snapPending;

    VelocityTracker velocityTracker;

    boolean layoutPending;

    /**
     * A release must be faster than this, in pixels per second, to start a fling.
     */
    int minFlingVelocity;

    /**
     * Cap passed to VelocityTracker.computeCurrentVelocity.
     */
    int maxFlingVelocity;

    int downY;

    int downX;

    /**
     * Holds Integer.MIN_VALUE from each press until the first tracked move.
     */
    int lastY;

    int lastX;

    /**
     * Defaults to half of Integer.MAX_VALUE. Flingers bound the scroller to origin plus or minus
     * this value, and with origins of 0 or Integer.MAX_VALUE >> 1 the default keeps both bounds
     * within int.
     */
    int flingRange;

    public AbsListGrid(Context context) {
        super(context);
        minFlingVelocity = DistanceLimit.getInstance(context).getMinFlingVelocity();
        maxFlingVelocity = DistanceLimit.getInstance(context).getMaxFlingVelocity();
        touchSlop = DistanceLimit.getInstance(context).getTouchSlop();
        flingRange = Integer.MAX_VALUE >> 1;
        // vertical
        orientation = 1;
        flinger = new VerticalFlinger(this);
    }

    public final void setMaxFlingVelocity(int maxFlingVelocity) {
        this.maxFlingVelocity = maxFlingVelocity;
    }

    /**
     * Sets how far a single fling's scroller may travel from its start.
     */
    public final void setFlingRange(int flingRange) {
        this.flingRange = flingRange;
    }

    public final void markLayoutPending() {
        layoutPending = true;
    }

    /**
     * Every event except a DOWN on an empty grid is consumed. Each event is added to the velocity
     * tracker and passed to dispatchTouchEvent before the state machine runs. DOWN resets to
     * pressed, MOVE crosses the slop into dragging and tracks, UP flings or returns to idle, and
     * CANCEL returns to idle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN && getChildCount() <= 0) {
            return false;
        }

        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);

        dispatchTouchEvent(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                int y = (int) ev.getY();
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                // Clearing drops samples from any earlier gesture, including the DOWN added above,
                // so that DOWN is added again.
                this.velocityTracker.clear();
                this.velocityTracker.addMovement(ev);

                if (flinger != null) {
                    flinger.stop();
                }

                // Any running fling or snap stops, since the new press takes over.
                touchState = 0;

                downY = y;
                touchOffset = 0;
                lastY = Integer.MIN_VALUE;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                touchState = -1;
                if (this.velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int y = (int) ev.getY();

                // layoutItems clears initialized, so a requested rebuild runs once before the move
                // is tracked.
                if (initialized) {
                    layoutItems();
                    invalidate();
                }

                switch (touchState) {
                    case 0: {
                        int yDiff = y - downY;
                        // Example: with touchSlop 10, downY 200 and y 180, yDiff is -20 and
                        // touchOffset becomes -10, so trackMove scrolls by 180 - 200 + 10 = -10.
                        if (Math.abs(yDiff) > touchSlop) {
                            touchState = 2;
                            touchOffset = yDiff > 0 ? touchSlop : -touchSlop;

                            trackMove(y);
                            handled = true;
                        }

                        if (handled) {
                            cancelTouch(ev);
                        }
                    }
                        break;

                    case 2: {
                        trackMove(y);
                    }
                        break;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                switch (touchState) {
                    case 2: {
                        final int childCount2 = getChildCount();
                        if (childCount2 > 0) {
                            final int firstTop = getChild(0).getTop() - offsetY - margin.top;
                            final int lastBottom = getChild(childCount2 - 1).getBottom() - offsetY
                                    + margin.bottom;
                            final int vertical = top + padding.top;
                            final int end = top + height - padding.bottom;

                            // With item 0 flush at the top, more items unloaded and the last
                            // loaded item inside the view, the gesture simply ends.
                            if (firstIndex == 0 && firstTop >= vertical
                                    && (firstIndex + childCount2) < itemCount
                                    && lastBottom <= end) {
                                touchState = -1;
                            } else {
                                final VelocityTracker velocityTracker = this.velocityTracker;
                                // Velocity is in pixels per second, capped at maxFlingVelocity. A
                                // fling starts only above minFlingVelocity and only when the
                                // content is not resting exactly at its top or its bottom. The
                                // negated velocity makes a downward swipe give the same positive
                                // steps as a downward drag.
                                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                                int initialVelocityY = (int) velocityTracker.getYVelocity();

                                if (Math.abs(initialVelocityY) > minFlingVelocity
                                        && (firstIndex != 0 || firstTop != vertical)
                                        && ((firstIndex + childCount2) < itemCount || lastBottom != end)) {
                                    flinger.fling(-initialVelocityY);
                                } else {
                                    touchState = -1;
                                    if (flinger != null) {
                                        flinger.stop();
                                    }
                                    if (snapPending) {
                                        flinger.snapToNearest();
                                    }
                                }
                                break;
                            }
                        } else {
                            touchState = -1;
                        }
                        break;
                    }
                    default: {
                        touchState = -1;
                        break;
                    }
                }
                // Every UP path reaches this point, including the fling path after its inner
                // break.
                if (this.velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Computes the total drag past the slop and the change since the previous move, which is the
     * total on the first move. It scrolls only while dragging and only when y actually changed.
     */
    private void trackMove(int y) {
        int offsetBy = y - downY - touchOffset;
        int incrementalDeltaY = (lastY != Integer.MIN_VALUE) ? y - lastY : offsetBy;

        switch (touchState) {
            case 2:
                if (y != lastY && incrementalDeltaY != 0) {
                    trackMotionScroll(offsetBy, incrementalDeltaY);
                }
                lastY = y;
                break;
            default:
            	break;
        }
    }

    /**
     * fill Grid when you slide up or down.
     */
    protected abstract void fillGap(boolean top, int increment);

    /**
     * fill all grid using absent child from adapter.
     */
    protected abstract void fillAll(boolean fillStart);

    /**
     * Scrolls content by incrementalDeltaY and updates the children to match. It returns true when
     * there are no children or when a non-zero step pushes against a fully shown first or last
     * item, and false after a step. The flingers end a fling on true, or when offsetY did not move
     * by exactly -increment.
     */
    protected boolean trackMotionScroll(int offsetBy, int incrementalDeltaY) {
        if (DebugLog.isDebug()) {
        	DebugLog.i("AbsListGrid", "trackMotionScroll childCount = " + getChildCount());
        }
        long startTime = System.currentTimeMillis();
        final int padding = this.padding.top;
        final int vertical = this.top + padding;
        final int height = this.height;

        final int childCount = getChildCount();
        if (childCount == 0) {
            return true;
        }

        final Grid firstChild = getChild(0);
        final Grid lastChild = getChild(childCount - 1);
        final int marginTop = this.margin.top;
        final int marginBottom = this.margin.bottom;
        // Child bounds minus offsetY give screen positions, and the margins extend the first and
        // last items to their outer edges.
        final int firstTop = firstChild.getTop() - offsetY - marginTop;
        final int lastBottom = lastChild.getBottom() - offsetY + marginBottom;

        final int spaceBefore = vertical - firstTop;
        final int end = this.top + height - this.padding.bottom;
        final int spaceAfter = lastBottom - (this.top + height + this.padding.bottom);

        // A single step is clamped to one pixel less than the inner height. With innerHeight 400,
        // a delta of 1000 becomes 399.
        final int innerHeight = getInnerHeight();
        final int heightMinus = innerHeight - 1;
        final int offset = (offsetBy < 0) ? Math.max(-heightMinus, offsetBy) : Math.min(
                heightMinus, offsetBy);
        final int increment = (incrementalDeltaY < 0) ? Math.max(-heightMinus, incrementalDeltaY)
                : Math.min(heightMinus, incrementalDeltaY);

        // headTop holds when item 0 is loaded, its outer top is at or below the content start, and
        // the move is downward or zero. footBottom is the mirror case at the last item. Either one
        // ends the step without moving.
        final boolean headTop = (this.firstIndex == 0 && firstTop >= vertical && increment >= 0);
        final boolean footBottom = (this.firstIndex + childCount >= this.itemCount
                && lastBottom <= end && increment <= 0);
        if ((headTop || footBottom)) {
            if (headTop) {
                updateStartDrawable(true, false);
            }
            if (footBottom) {
                updateEndDrawable(true, false);
            }
            return increment != 0;
        }

        final boolean down = increment < 0;
        final int absIncrement = Math.abs(increment);
        // When the hidden content on either side is shorter than the step, fillGap adds items
        // first so the shifted content leaves no gap.
        if (spaceBefore < absIncrement || spaceAfter < absIncrement) {
            fillGap(down, increment);
            if (DebugLog.isDebug()) {
                DebugLog.i("AbsListGrid",
                        "fillGap, direction : " + (down ? "down" : "up") + ", start : "
                                + firstIndex + ", count : "
                                + (getChildCount() - childCount));
            }
        }

        int removeStart = 0;
        int count = 0;
        int scroll;
        final int currentCount = getChildCount();
        if (down) {
            // Example: the last item's outer bottom sits 25 below the end with increment -60. When
            // every item is loaded, scroll is min(25, 60) = 25; otherwise it is 60.
            scroll = getChild(currentCount - 1).getBottom() + marginBottom - end;
            scroll = (this.firstIndex + currentCount < this.itemCount) ? -increment : Math.min(scroll
                    - this.offsetY, -increment);
            this.offsetBy2(0, scroll);
            // A positive scroll leaves the top, so the start drawable gets false. A scroll shorter
            // than the step means the bottom was reached, so the end drawable gets true.
            if (scroll > 0) {
                updateStartDrawable(false, false);
            }
            if (scroll < absIncrement) {
                updateEndDrawable(true, false);
            }
            // Children whose bottom is at or above the visible top are scrapped from index 0 until
            // a visible one is found.
            int start = this.top + padding + this.offsetY;
            for (int i = 0; i < currentCount; i++) {
                Grid child = getChild(i);
                if (child.getBottom() <= start) {
                    itemCache.addScrap(child, child.owner.viewType);
                    count++;
                } else {
                    break;
                }
            }
        } else {
            // With item 0 loaded, the step stops where its outer top meets the start. Example:
            // that edge 30 above the start with increment 100 gives scroll max(-30, -100) = -30.
            scroll = getChild(0).getTop() - this.margin.top - vertical;

            if (this.firstIndex > 0) {
                scroll = -increment;
            } else {
                scroll = Math.max(scroll - this.offsetY, -increment);
            }
            this.offsetBy2(0, scroll);
            if (scroll < 0) {
                updateEndDrawable(false, false);
            }
            if (scroll > -absIncrement) {
                updateStartDrawable(true, false);
            }

            // Children whose top is at or below the visible end are scrapped from the last index
            // down. removeStart ends at the lowest index removed.
            int start = this.top + height - this.padding.bottom;
            for (int i = currentCount - 1; i >= 0; --i) {
                Grid child = getChild(i);
                if (child.getTop() >= start + this.offsetY) {
                    itemCache.addScrap(child, child.owner.viewType);
                    removeStart = i;
                    ++count;
                } else {
                    break;
                }
            }
        }

        // The recycled children form one contiguous block starting at removeStart, so a single
        // detachRange removes them.
        if (count > 0) {
            detachRange(removeStart, count);
            if (DebugLog.isDebug()) {
                DebugLog.i("AbsListGrid", "trackMotionScroll removeGrid start: " 
                        + (removeStart + this.firstIndex) + ", count : " + count);
            }
        }
        // Only removal from the front changes which adapter index the first child holds.
        if (down) {
            this.firstIndex += count;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d("AbsListGrid",
                    "trackMotionScroll[ increment: " + increment + ", scroll: " + scroll + ","
                            + "first: " + childCount + ", fill: " + (currentCount - childCount)
                            + ", remove: " + count + " ]");
        }
        if (DebugLog.isDebug()) {
            DebugLog.i("AbsListGrid", "trackMotionScroll Time:" + (System.currentTimeMillis() - startTime));
        }
        return false;
    }

    @Override
    public void onDetached() {
        super.onDetached();
        if (flinger != null) {
            flinger.stop();
        }
    }

    /**
     * Rebuilds all children from scratch. With no adapter, the grid is only reset. Otherwise every
     * child is scrapped, reset clears the layout, fillAll(true) fills from the start, and both
     * edge drawables are updated. It throws when the adapter's count no longer matches a non-zero
     * itemCount; a zero itemCount is not checked.
     */
    @Override
    public void layoutItems() {
        if (adapter == null) {
            reset();
            return;
        }
        
        if (itemCount != 0 && itemCount != adapter.getViewCount()) {
            throw new IllegalStateException("The content of the adapter has changed but ListGrid "
                    + "did not receive a notification. Make sure the content of your adapter "
                    + "is not modified from a background thread, but only from the UI thread. "
                    + "[in AbsListGrid(" + getClass() + ")"
                    + " with Adapter(" + adapter.getClass() + ")" + "]");
        }

        if (initialized) {
            initialized = false;
        }

        // Scrapping before reset lets fillAll reuse the same grids by viewType.
        final int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            final Grid child = getChild(index);
            itemCache.addScrap(child, child.owner.viewType);
        }
        reset();
        fillAll(true);
        updateStartDrawable(true, true);

        // The end drawable gets true when all items fit. It gets false when the last child reaches
        // past the end or fewer children than items were created; for example, 10 items with 6
        // children created gives false.
        int finalIndex = this.getChildCount();
        if (orientation == 0) {
            int right = left + width - padding.right;
            if (finalIndex > 0 && (getChild(finalIndex - 1).getRight() > right
                    || finalIndex < itemCount)) {
                updateEndDrawable(false, true);
            } else {
                updateEndDrawable(true, true);
            }
        } else {
            int bottom = top + height - padding.bottom;
            if (finalIndex > 0 && (getChild(finalIndex - 1).getBottom() > bottom
                    || finalIndex < itemCount)) {
                updateEndDrawable(false, true);
            } else {
                updateEndDrawable(true, true);
            }
        }

    }

    /**
     * Each pass advances an unfinished fling or snap by one run step.
     */
    @Override
    public final void onPrepare() {
        long startTime = System.currentTimeMillis();
        super.onPrepare();
        if (flinger != null) {
            if (!flinger.isFinished()) {
                flinger.run();
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.i("AbsListGrid", "computeScroll time:" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Stops any fling or snap when the adapter data changes.
     */
    @Override
    protected final void onDataSetChanged() {
        if (flinger != null) {
            flinger.stop();
        }
    }

    /**
     * The edge drawables follow the background's alpha.
     */
    @Override
    public void setBackgroundAlpha(int alpha) {
        super.setBackgroundAlpha(alpha);
        if (startDrawable != null) {
            startDrawable.setAlpha(alpha);
        }
        if (endDrawable != null) {
            endDrawable.setAlpha(alpha);
        }
    }

    /**
     * The adapter's item span serves as the view type for the scrap cache. A scrap of that type is
     * offered as convertView, and the adapter must return it unchanged or an exception is thrown.
     * Each result gets an ItemCounter owner recording the viewType, which addScrap uses when the
     * grid is later recycled.
     */
    protected final Grid obtainGrid(int index) {
        final int viewType = adapter.getItemSpan(index);
        final Grid convertView = itemCache.getScrap(viewType);

        final Grid result = adapter.createView(index, convertView, this);
        if (convertView != null && convertView != result) {
            throw new UnsupportedOperationException("the convertGrid must be use.");
        }
        if (result.owner == null) {
            result.owner = new ItemCounter();
        }
        result.owner.viewType = viewType;
        return result;
    }
}
