/*
 * Turns horizontal touch drags and releases into scrolling of a row of recycled child grids,
 * replacing the vertical logic inherited from AbsListGrid. onTouchEvent moves touchState from
 * pressed (0) to dragging (2) once movement passes touchSlop. trackMove then feeds each new x into
 * trackMotionScroll, which shifts offsetX, asks fillGap for items entering the view and sends
 * items that leave it to itemCache. On release, a fast enough drag is handed to the
 * HorizontalFlinger, whose run step calls trackMotionScroll again on each pass; otherwise a
 * pending snap aligns the nearest item.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.adapter.ViewDataSource;

/**
 * <strong>AbsHorizontalListGrid</strong> scrolls its items horizontally (<code>left</code>
 * or <code>right</code>).
 */
public abstract class AbsHorizontalListGrid<T extends ViewDataSource> extends AbsListGrid<T> {

    /**
     * AbsListGrid's constructor first sets vertical orientation and a VerticalFlinger. Both are
     * replaced here, so the orientation 0 branch of layoutItems and the flinger that onPrepare
     * steps both work along x.
     */
    public AbsHorizontalListGrid(Context context) {
        super(context);

        // horizontal
        orientation = 0;

        flinger = new HorizontalFlinger(this);
    }

    /**
     * Both deltas come from the same x. offsetBy is the total drag since the slop was crossed, and
     * the incremental delta is the move since the last event, or offsetBy on the first call while
     * lastX still holds Integer.MIN_VALUE. Example: with downX 100 and touchOffset 8, moves to 115
     * and then 121 give (7, 7) and then (13, 6). A repeated x, or any state other than dragging,
     * scrolls nothing.
     */
    private void trackMove(int x) {
        int offsetBy = x - downX - touchOffset;
        int incrementalDeltaX = (lastX != Integer.MIN_VALUE) ? x - lastX : offsetBy;

        switch (touchState) {
        case 2:
            if (x != lastX && incrementalDeltaX != 0) {
                trackMotionScroll(offsetBy, incrementalDeltaX);
            }
            lastX = x;
            break;
        default:
            break;
        }
    }

    /**
     * Scrolls the content by incrementalDeltaX and updates the children to match. It returns true
     * when there are no children, or when a non-zero step pushes against a fully shown first or
     * last item; it returns false after a normal step. HorizontalFlinger ends a fling when this
     * returns true.
     */
    @Override
    protected boolean trackMotionScroll(int offsetBy, int incrementalDeltaX) {
        if (DebugLog.isDebug()) {
        	DebugLog.i("AbsHorizontalListGrid", "trackMotionScroll childCount = " + getChildCount());
        }
        final int padding = this.padding.left;
        final int horizontal = this.left + padding;
        final int width = this.width;

        final int childCount = getChildCount();
        if (childCount == 0) {
            return true;
        }

        final Grid firstChild = getChild(0);
        final Grid lastChild = getChild(childCount - 1);
        final int marginLeft = this.margin.left;
        final int marginRight = this.margin.right;
        // Child bounds minus offsetX give screen positions, and the margins extend the first and
        // last items to their outer edges.
        final int firstLeft = firstChild.getLeft() - this.offsetX - marginLeft;
        final int lastRight = lastChild.getRight() - this.offsetX + marginRight;

        final int spaceAfter = horizontal - firstLeft;
        final int end = this.left + width - this.padding.right;
        final int spaceBefore = lastRight - (this.left + width + this.padding.right);

        // A single step is clamped to one pixel less than the inner width. With an inner width of
        // 300, a delta of -500 becomes -299.
        final int innerWidth = getInnerWidth();
        final int widthMinus = innerWidth - 1;
        final int offset = (offsetBy < 0) ? Math.max(-widthMinus, offsetBy) : Math.min(widthMinus,
                offsetBy);
        final int increment = (incrementalDeltaX < 0) ? Math.max(-widthMinus, incrementalDeltaX)
                : Math.min(widthMinus, incrementalDeltaX);

        // headTop means item 0 is loaded, its outer left edge sits at or right of the content
        // start, and the move is rightward or zero. footBottom is the mirror case at the last
        // item. Either one stops the step and updates the matching edge drawable with true.
        final boolean headTop = (this.firstIndex == 0 && firstLeft >= horizontal && increment >= 0);
        final boolean footBottom = (this.firstIndex + childCount >= this.itemCount
                && lastRight <= end && increment <= 0);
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
        // When the hidden content on either side is shorter than this step, the subclass first
        // adds the items needed so the shifted row has no gap. The logged count is how many
        // children that added.
        if (spaceAfter < absIncrement || spaceBefore < absIncrement) {
            fillGap(down, increment);
            if (DebugLog.isDebug()) {
                DebugLog.i("AbsHorizontalListGrid",
                        "fillGap, direction : " + (down ? "down" : "up") + ", start : "
                                + firstIndex + ", count : "
                                + (getChildCount() - childCount));
            }
        }

        int removeStart = 0;
        int count = 0;
        final int currentCount = getChildCount();
        // A negative increment moves content left, toward later items.
        if (down) {
            int scroll = getChild(currentCount - 1).getRight() + marginRight - end;
            // While unloaded items remain to the right, the full step is applied. Otherwise it is
            // limited to how far the last item's outer right edge still lies past the end.
            // Example: that edge 40 past the end with increment -100 gives scroll min(40, 100) =
            // 40, which is below 100, so the end drawable gets true.
            scroll = (this.firstIndex + currentCount < this.itemCount) ? -increment : Math.min(scroll
                    - this.offsetX, -increment);
            this.offsetBy2(scroll, 0);
            if (scroll > 0) {
                updateStartDrawable(false, false);
            }
            if (scroll < absIncrement) {
                updateEndDrawable(true, false);
            }
            // Scanning from index 0, children lying wholly left of the visible start are scrapped
            // by viewType until the first visible one. They leave from the front, so removeStart
            // stays 0.
            int start = this.left + padding + this.offsetX;
            for (int i = 0; i < currentCount; i++) {
                Grid child = getChild(i);
                if (child.getRight() < start) {
                    itemCache.addScrap(child, child.owner.viewType);
                    count++;
                } else {
                    break;
                }
            }
        } else {
            int scroll = getChild(0).getLeft() - this.margin.left - horizontal;

            // Moving right, the full step is applied unless item 0 is loaded; in that case the
            // step stops where item 0's outer left edge meets the start. Example: that edge 30
            // left of the start with increment 100 gives scroll max(-30, -100) = -30, and the
            // start drawable gets true.
            if (this.firstIndex > 0) {
                scroll = -increment;
            } else {
                scroll = Math.max(scroll - this.offsetX, -increment);
            }
            this.offsetBy2(scroll, 0);
            if (scroll < 0) {
                updateEndDrawable(false, false);
            }
            if (scroll > -absIncrement) {
                updateStartDrawable(true, false);
            }

            // Trailing children whose left edge lies past the visible end are scrapped from the
            // last index down. removeStart ends at the lowest index removed.
            int start = this.left + width - this.padding.right;
            for (int i = currentCount - 1; i >= 0; --i) {
                Grid child = getChild(i);
                if (child.getLeft() > start + this.offsetX) {
                    itemCache.addScrap(child, child.owner.viewType);
                    removeStart = i;
                    ++count;
                } else {
                    break;
                }
            }
        }

        if (count > 0) {
            detachRange(removeStart, count);
            if (DebugLog.isDebug()) {
                DebugLog.i("AbsHorizontalListGrid", "trackMotionScroll removeGrid start: " 
                        + (removeStart + this.firstIndex) + ", count : " + count);
            }
        }
        // Only removal from the front changes which adapter index the first child holds.
        if (down) {
            this.firstIndex += count;
        }

        return false;
    }

    /**
     * Runs the same state machine as AbsListGrid.onTouchEvent, read along x. Every event except a
     * DOWN on an empty grid is consumed, and each one is passed to dispatchTouchEvent before the
     * scroll state is updated.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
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
                int x = (int) ev.getX();
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                this.velocityTracker.clear();
                this.velocityTracker.addMovement(ev);

                if (flinger != null) {
                    flinger.stop();
                }

                // A new press stops any running fling or snap and resets the drag baseline. lastX
                // takes the Integer.MIN_VALUE sentinel so that the first tracked move uses the
                // total offset.
                touchState = 0;

                downX = x;
                touchOffset = 0;
                lastX = Integer.MIN_VALUE;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                touchState = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int x = (int) ev.getX();
                // A layout requested through initialized is applied before the move is tracked.
                // layoutItems clears the flag, so the rebuild runs once per request.
                if (initialized) {
                    layoutItems();
                    invalidate();
                }
                switch (touchState) {
                    case 0: {
                        int xDiff = x - downX;
                        // Movement must exceed touchSlop before dragging starts. touchOffset
                        // removes the slop from later offsets: with touchSlop 8, a move from 100
                        // to 115 scrolls by 7, not 15. cancelTouch is called only on that first
                        // dragging move.
                        if (Math.abs(xDiff) > touchSlop) {
                            touchState = 2;
                            touchOffset = xDiff > 0 ? touchSlop : -touchSlop;

                            trackMove(x);
                            handled = true;
                        }

                        if (handled) {
                            cancelTouch(ev);
                        }
                    }
                        break;

                    case 2: {
                        trackMove(x);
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
                            final int firstLeft = getChild(0).getLeft() - offsetX - margin.left;
                            final int lastRight = getChild(childCount2 - 1).getRight() - offsetX + margin.right;
                            final int horizontal = left + padding.left;
                            final int end = left + width - padding.right;

                            // The gesture ends with no fling when item 0 is flush with the start,
                            // more items remain unloaded, and the last loaded item ends inside the
                            // view.
                            if (firstIndex == 0 && firstLeft >= horizontal && (firstIndex + childCount2) < itemCount
                                    && lastRight <= end) {
                                touchState = -1;
                            } else {
                                final VelocityTracker velocityTracker = this.velocityTracker;
                                // Velocity is measured in pixels per second and capped at
                                // maxFlingVelocity. A fling needs more than minFlingVelocity, and
                                // neither edge may sit exactly in place. The flinger gets the
                                // negated velocity, so a rightward swipe yields positive steps,
                                // just like a rightward drag. Otherwise, a pending snap aligns the
                                // nearest item.
                                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                                int initialVelocityX = (int) velocityTracker.getXVelocity();

                                if (Math.abs(initialVelocityX) > minFlingVelocity
                                        && (firstIndex != 0 || firstLeft != horizontal)
                                        && ((firstIndex + childCount2) < itemCount || lastRight != end)) {
                                    flinger.fling(-initialVelocityX);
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
                // break. The tracker is recycled here and obtained again on the next event.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
        return true;
    }

}
