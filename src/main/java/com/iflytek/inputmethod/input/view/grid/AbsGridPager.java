/*
 * Shows adapter items one page at a time, vertically unless orientation is changed, with
 * subclasses building pages through attachPage, detachPage and hasPage. Only a window of pages
 * from minPage to maxPage is attached, and getSelectedCount slides it so the current page keeps
 * its neighbours. Page changes go through selectPage, which starts a 500 ms Scroller animation to
 * the page's offset; onPrepare advances that animation frame by frame and getBottomOffset finishes
 * it and then updates the window. Touch input moves the content directly while dragging and, on
 * release, selects the previous, next or same page, notifying the VisibilityListener when the
 * index changes.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.iflytek.inputmethod.input.view.adapter.ViewDataSource;
import com.iflytek.inputmethod.input.view.adapter.VisibilityListener;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;

public abstract class AbsGridPager<T extends ViewDataSource> extends AdapterGrid<T> {

    /** Grids of the page being laid out, filled by attachPage. */
    final List<Grid> pendingViews = new ArrayList<Grid>();
    int scrollOffset;
    int scrollMin;
    /**
     * Bounds of the attached pages, inclusive; reset sets them and currentPage back to 0.
     */
    private int currentPage;
    private int minPage;
    private int maxPage;
    private float downX;
    private float downY;
    private int touchSlop;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private float lastPos;
    /**
     * True from the start of a page animation until getBottomOffset or selectPage stops it.
     */
    private boolean scrolling;
    /**
     * True once a move passes the touch slop, or at once when touching down during an animation.
     */
    private boolean dragging;
    /**
     * Set on release so the page window is not changed while the settle animation runs;
     * getBottomOffset clears it and then updates the window.
     */
    private boolean settling;
    /**
     * 0 when idle, 1 while dragging, 2 while a page animation runs.
     */
    private int scrollState;
    private VisibilityListener pageListener;

    /**
     * Orientation defaults to vertical; touch slop and minimum fling velocity come from
     * DistanceLimit for this context.
     */
    public AbsGridPager(final Context context) {
        super(context);
        scrollState = 0;
        scroller = new Scroller(context);
        DistanceLimit distance = DistanceLimit.getInstance(context);
        touchSlop = distance.getTouchSlop();
        minFlingVelocity = distance.getMinFlingVelocity();
        orientation = LinearLayout.VERTICAL;
    }

    public final int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * While initialized is set, layoutItems runs first (it clears the flag), so the check sees a
     * fresh page layout.
     */
    public final boolean hasPreviousPage() {
        if(initialized) {
            layoutItems();
        }
        return hasPage(currentPage - 1);
    }

    public final boolean hasNextPage() {
        if(initialized) {
            layoutItems();
        }
        return hasPage(currentPage + 1);
    }

    public final boolean previousPage() {
        return tryPreviousPage();
    }

    /**
     * Returns true once the move is requested; selectPage may still return early when the layout
     * is dirty, in which case nothing moves.
     */
    public final boolean tryNextPage() {
        if(!hasNextPage()) {
            return false;
        } else {
            scrollToPage(currentPage + 1);
            return true;
        }
    }

    public final boolean tryPreviousPage() {
        if(!hasPreviousPage()) {
            return false;
        } else {
            scrollToPage(currentPage - 1);
            return true;
        }
    }
    
    @Override
    protected void reset() {
        super.reset();
        scroller.abortAnimation();
        scrolling = false;
        setScrollState(0);
        minPage = 0;
        currentPage = 0;
        maxPage = 0;
    }

    private void setScrollState(final int state) {
        if(scrollState != state) {
            scrollState = state;
        }
    }

    /**
     * Clearing settling lets getSelectedCount slide the page window right away instead of waiting
     * for the animation to end.
     */
    private void scrollToPage(final int i) {
        settling = false;
        selectPage(i, false);
    }

    public final int getCurrentPage() {
        return currentPage;
    }


    /**
     * Moves at most one page: a neighbour that does not exist becomes the current page, so the
     * content animates back into place, and any farther jump throws. force lets a caller re-select
     * the current page, which is how a short drag snaps back. Example, vertical with height 300:
     * from page 1, target 2 with a page 2 present animates to y 600.
     */
    private void selectPage(int i, boolean force) {
        if(initialized || isLayoutDirty() || itemCount == 0 || getChildCount() == 0) {
         return;
        }
        if(!force && currentPage == i) {
            return;
        }
        if(i == currentPage - 1) {
            if(!hasPreviousPage()) {
                i = currentPage;
            }
        } else if(i == currentPage + 1) {
            if(!hasNextPage()) {
                i = currentPage;
            }
        } else if(i != currentPage) {
            throw new IllegalAccessError("can't jump page. current Item = " + currentPage + ", target Item = " + i);
        }
        final boolean pageChanged = currentPage != i;
        // Edge state is refreshed for the old page and again for the new one; while settling, the
        // page window itself is left alone.
        getSelectedCount();
        currentPage = i;
        getSelectedCount();
        // A running animation is stopped at its current point so the new one starts from where the
        // content actually is.
        if(scrolling) {
            scroller.abortAnimation();
            final int currX = scroller.getCurrX();
            final int currY = scroller.getCurrY();
            setOffset(currX, currY);
            setScrollState(0);
        }
        scrolling = false;
        if(orientation == LinearLayout.HORIZONTAL) {
            removeFromArray(width * i, 0);
        } else {
            removeFromArray(0, height * i);
        }
        if(pageChanged && pageListener != null) {
            pageListener.onVisibilityChanged2(i);
        }
    }

    public final void attachToWindow(final VisibilityListener pageListener) {
        this.pageListener = pageListener;
    }


    /**
     * Animates from the current offset to the target offset over 500 ms, e.g. from y 450 to 600
     * gives dy 150. When already at the target, a zero-length scroll is started and
     * getBottomOffset finishes it at once, which also updates the page window.
     */
    private void removeFromArray(final int startField, final int endField) {
        if(getChildCount() == 0)
            return;
        int scrollRange = getScrollRange();
        int startOffset = getStartOffset();
        int dx = startField - scrollRange;
        int dy = endField - startOffset;
        int duration;
        if(dx != 0 || dy != 0) {
            scrolling = true;
            setScrollState(2);
            duration = 500;
            scroller.startScroll(scrollRange, startOffset, dx, dy, duration);
            invalidate();
            return;
        } else {
            scrolling = true;
            duration = 500;
            scroller.startScroll(scrollRange, startOffset, dx, dy, duration);
            getBottomOffset();
            return;
        }
    }

    // Keeps the pages around the current one attached and updates the edge state.
    private void getSelectedCount() {
        if(getAccessibilityNode() == null) {
            return;
        }
        boolean hasPrevious = hasPage(currentPage - 1);
        boolean hasNext = hasPage(currentPage + 1);
        updateStartDrawable(!hasPrevious, false);
        updateEndDrawable(!hasNext, false);
        // Example: current 5 with pages 5 to 7 attached drops page 7, and if page 4 exists
        // attaches it, leaving pages 4 to 6.
        if(!settling) {
            int current = currentPage;
            int first = minPage;
            int last = maxPage;
            if(current == first && last == current + 1 + 1) {
                detachPage(last, false);
                last--;
            }
            if(current == last && first == current - 1 - 1) {
                detachPage(first, true);
                first++;
            }
            if(current == first && hasPrevious) {
                attachPage(first - 1, false);
                first--;
            }
            if(current == last && hasNext) {
                attachPage(last + 1, true);
                last++;
            }
            minPage = first;
            maxPage = last;
        }
    }

    @Override
    public final int getOrientation() {
        return orientation;
    }

    
    /**
     * 布局所有项目.<br>
     */
    @Override
    public void layoutItems() {
        // Rebuilds from page 0: every child is recycled into the scrap cache by span, state is
        // reset, page 0 and its neighbours are attached, and the listener hears page 0. An adapter
        // whose count differs from itemCount throws, since the grid was not told about the change.
        settling = false;
        if(adapter == null) {
            reset();
            return;
        }
        if(itemCount == 0) {
            reset();
            return;
        }
        if(itemCount != adapter.getViewCount()) {
            throw new IllegalStateException("The content of the adapter has changed but ListGrid did not" + " receive a notification. Make sure the content of your adapter is not modifie" + "d from a background thread, but only from the UI thread. [in "+"AbsGridPager("+this.getClass()+") with Adapter("+this.adapter.getClass()+")]");
        } else {
            if(initialized) {
                initialized = false;
            }
            for(int i = 0, count = getChildCount(); i < count; i++) {
                final Grid child = getChild(i);
                int span = child.owner.span;
                itemCache.addScrap(child, span);
            }

            reset();
            if(itemCount > 0) {
                attachPage(0, true);
                getSelectedCount();
                if(pageListener != null) {
                    pageListener.onVisibilityChanged2(0);
                }
            } else {
                updateStartDrawable(true, true);
                updateEndDrawable(true, true);
            }
        }
        return;
    }

    @Override
    public final void onPrepare() {
        if(scroller.isFinished() || !scroller.computeScrollOffset()) {
            getBottomOffset();
            return;
        } else {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            setOffset(currX, currY);
            if(pageListener != null) {
                if(orientation == LinearLayout.HORIZONTAL) {
                    getInnerWidth();
                } else {
                    getInnerHeight();
                }
            }
            invalidate();
            return;
        }
        
    }

    private void getBottomOffset() {
        // The page window is only updated if a scroll was actually running and the layout is
        // clean.
        final boolean wasScrolling = scrolling;
        if(wasScrolling) {
            scroller.abortAnimation();
            final int currX = scroller.getCurrX();
            final int currY = scroller.getCurrY();
            setOffset(currX, currY);
            setScrollState(0);
        }
        settling = false;
        scrolling = false;
        if(wasScrolling && !initialized && !isLayoutDirty()) {
            getSelectedCount();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        int action = event.getAction();
        // A down event that has edge flags, or that arrives with no children, is not handled and
        // returns false; every other event returns true.
        if((action != 0 || event.getEdgeFlags() == 0) && (action != 0 || getChildCount() > 0)) {
            if(initialized) {
                layoutItems();
            }
            if(velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            // Non-down events reach the children before the paging logic; the down event is passed
            // on at the end of its case, after drag state is set.
            if(action != 0) {
                dispatchTouchEvent(event);
            }
            switch(action) {
                case 0:
                    // Touching down during a page animation catches the page: the animation stops
                    // where it is and the touch becomes a drag at once.
                    final boolean wasAnimating = this.scrollState == 2;
                    getBottomOffset();
                    if(orientation == LinearLayout.HORIZONTAL) {
                        lastPos = event.getX();
                        downX = event.getX();
                        downY = event.getY();
                    } else {
                        downX = event.getX();
                        downY = event.getY();
                        lastPos = event.getY();
                    }
                    if(wasAnimating) {
                        this.dragging = true;
                        this.setScrollState(1);
                    } else {
                        this.dragging = false;
                    }
                    dispatchTouchEvent(event);
                    break;
                case 1:
                    if(dragging) {
                        velocityTracker.computeCurrentVelocity(1000);
                        int velocity;
                        float pos;
                        int pageWidth;
                        if(orientation == LinearLayout.HORIZONTAL) {
                            velocity = (int)velocityTracker.getXVelocity();
                            pos = downX;
                            pageWidth = width / 3;
                        } else {
                            velocity = (int)velocityTracker.getYVelocity();
                            pos = downY;
                            pageWidth = height / 3;
                        }
                        settling = true;
                        // A fast fling or a drag of at least a third of the page changes page. pos
                        // holds the last move position and lastPos the down position, so with
                        // width 900 the threshold is 300: down at x 600 and last at 250 is 350
                        // toward smaller x, which selects the next page; moving toward larger x
                        // selects the previous one.
                        if(Math.abs(velocity) > minFlingVelocity || Math.abs(lastPos - pos) >= (float)pageWidth) {
                            if(pos > lastPos) {
                                selectPage(currentPage - 1, true);
                            } else {
                                selectPage(currentPage + 1, true);
                            }
                        } else {
                            selectPage(currentPage, true);
                        }
                        endDrag();
                    }
                    break;
                case 2:
                    if(!dragging) {
                        float x = event.getX();
                        float y = event.getY();
                        float dx = Math.abs(x - downX);
                        float dy = Math.abs(y - downY);
                        // For vertical paging the axes are swapped so dx always measures movement
                        // along the paging direction.
                        if(orientation != LinearLayout.HORIZONTAL) {
                            float d = dx;
                            dx = dy;
                            dy = d;
                        }
                        if(dx > (float)touchSlop && dx > dy) {
                            dragging = true;
                            setScrollState(1);
                            if(orientation == LinearLayout.HORIZONTAL) {
                                // The drag origin restarts at the slop point so the content does
                                // not jump by the slop distance.
                                downX = x;
                            } else {
                                downY = y;
                            }
                        }
                    }
                    if(dragging) {
                        cancelTouch(event);
                        float newPosX = event.getX();
                        float newPosY = event.getY();
                        int pageWidth;
                        float delta;
                        if(orientation == LinearLayout.HORIZONTAL) {
                            pageWidth = width;
                            delta = getScrollRange() + (downX - newPosX);
                            downX = newPosX;
                        } else {
                            pageWidth = height;
                            delta = getStartOffset() + (downY - newPosY);
                            downY = newPosY;
                        }
                        // The new offset is clamped to the attached pages, e.g. pages 2 to 4 with
                        // height 300 allow y 600 to 1200.
                        float pagerWidth = minPage * pageWidth;
                        float rightEdge = pageWidth * maxPage;
                        if(delta < pagerWidth) {
                            delta = pagerWidth;
                        } else if(delta > rightEdge) {
                            delta = rightEdge;
                        }
                        if(orientation == LinearLayout.HORIZONTAL) {
                            // The dropped fraction is carried into the origin, e.g. delta 612.7
                            // sets offset 612 and adds 0.7, so slow drags do not lose sub-pixel
                            // movement.
                            downX += delta - (int)delta;
                            setOffset((int)delta, getStartOffset());
                        } else {
                            downY += delta - (int)delta;
                            setOffset(getScrollRange(), (int)delta);
                        }
                    }
                    break;
                case 3:
                // Cancel and secondary-pointer events end the drag by snapping back to the current
                // page.
                case 5:
                case 6:
                    if(dragging) {
                        selectPage(currentPage, true);
                        endDrag();
                    }
                    break;
                default:
                    break;
            }
            ret = true;
        }
        return ret;
    }


    private void endDrag() {
        dragging = false;
        if(velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        
    }

    /** Puts the grids before the current children, in list order (used when paging backwards). */
    protected final void attachChildren(List<Grid> grids) {
        for (int i = 0; i < grids.size(); i++) {
            attachChild(grids.get(i), i);
        }
    }

    /**
     * Reuses a scrapped grid of the item's span; the adapter must return that same grid when given
     * one, or this throws. The owner records span and page so layoutItems can recycle the grid by
     * span.
     */
    protected Grid createGrid(final int currItem, final int level) {
        int span = adapter.getItemSpan(level);
        Grid child = itemCache.getScrap(span);
        Grid grid = adapter.createView(level, child, this);
        if(child != null && child != grid) {
            throw new UnsupportedOperationException("the convertGrid must be use.");
        }
        if(grid.owner == null) {
            grid.owner = new GridItemBase();
        }
        ((GridItemBase)grid.owner).span = span;
        ((GridItemBase)grid.owner).page = currItem;
        return grid;
    }

    /**
     * Callers pass true when adding a page after the last attached one and false when adding
     * before the first.
     */
    protected abstract void attachPage(final int i, final boolean layoutFirst);

    /**
     * Callers pass true when removing the first attached page and false when removing the last.
     */
    protected abstract void detachPage(final int i, final boolean layoutLast);

    /**
     * Called with the pages one before and one after the current page to decide whether paging
     * that way is possible.
     */
    protected abstract boolean hasPage(final int i);

}
