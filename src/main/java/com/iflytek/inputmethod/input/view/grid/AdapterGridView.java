// Written by helper view3: the page pager behind the menu's PanelDisplayView.
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

import com.iflytek.inputmethod.input.view.adapter.AbstractItemAdapter;
import com.iflytek.inputmethod.input.view.adapter.ItemUpdateListener;
import com.iflytek.inputmethod.input.view.adapter.RefreshListener;
import com.iflytek.inputmethod.input.view.adapter.VisibilityListener;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;

/**
 * Horizontal pager whose pages come from an AbstractItemAdapter. The selected page and its two
 * neighbours stay attached; a drag or fling moves to the next page, and the page listener hears
 * every change of the selected page.
 */
public class AdapterGridView extends LayoutContainer implements RefreshListener {
    private static final int POSITION_NONE = -2;

    private AbstractItemAdapter adapter;
    /** Item objects of the attached pages, by position. */
    private final SparseArray<Object> items = new SparseArray<Object>();
    private int selectedIndex;
    private int rowHeight;
    private VisibilityListener pageListener;
    private ItemUpdateListener scrollListener;

    private final Scroller scroller;
    private VelocityTracker tracker;
    private int lastX, downX;
    private boolean dragging;
    private final int touchSlop, minFlingVelocity, maxFlingVelocity;

    public AdapterGridView(Context context) {
        super(context);
        scroller = new Scroller(context);
        DistanceLimit limit = DistanceLimit.getInstance(context);
        touchSlop = limit.getTouchSlop();
        minFlingVelocity = limit.getMinFlingVelocity();
        maxFlingVelocity = limit.getMaxFlingVelocity();
    }

    public final void setAdapter(AbstractItemAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                this.adapter.bindItem(this, items.valueAt(i));
            }
            items.clear();
            this.adapter.clearListener();
        }
        this.adapter = adapter;
        selectedIndex = 0;
        if (adapter != null) {
            adapter.setListener(this);
        }
        requestLayout();
    }

    public final AbstractItemAdapter getAdapter() {
        return adapter;
    }

    /** Height of every page; 0 gives the inner height. */
    public final void setRowHeight(int rowHeight) {
        if (this.rowHeight != rowHeight) {
            this.rowHeight = rowHeight;
            requestLayout();
        }
    }

    public final void setOnPageChangeListener(VisibilityListener listener) {
        pageListener = listener;
    }

    public final VisibilityListener getVisibilityListener() {
        return pageListener;
    }

    /** Told of each scroll step, with the scroll offset in pixels. */
    public final void setOnPageScrollListener(ItemUpdateListener listener) {
        scrollListener = listener;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setCurrentPage(int page, boolean smooth) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, adapter.getItemCount() - 1));
        int target = page * getInnerWidth();
        if (smooth) {
            scroller.startScroll(offsetX, 0, target - offsetX, 0, 300);
        } else {
            scroller.abortAnimation();
            setOffset2(target, 0);
        }
        if (page != selectedIndex) {
            selectedIndex = page;
            requestLayout();
            if (pageListener != null) {
                pageListener.onVisibilityChanged2(page);
            }
        }
        invalidate();
    }

    @Override
    public final void onRefresh() {
        // Pages whose item is gone are dropped; moved ones are kept under their new position.
        SparseArray<Object> kept = new SparseArray<Object>();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.valueAt(i);
            int index = adapter.indexOf(item);
            if (index == POSITION_NONE) {
                adapter.bindItem(this, item);
            } else {
                kept.put(index, item);
            }
        }
        items.clear();
        for (int i = 0; i < kept.size(); i++) {
            items.put(kept.keyAt(i), kept.valueAt(i));
        }
        int count = adapter.getItemCount();
        if (selectedIndex >= count) {
            selectedIndex = count > 0 ? count - 1 : 0;
        }
        requestLayout();
    }

    @Override
    public void onBoundsChanged(int oldLeft, int oldTop, int oldRight, int oldBottom) {
        super.onBoundsChanged(oldLeft, oldTop, oldRight, oldBottom);
        requestLayout();
    }

    @Override
    public void clearLayoutDirty() {
        super.clearLayoutDirty();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        int first = Math.max(0, selectedIndex - 1), last = Math.min(count - 1, selectedIndex + 1);
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position < first || position > last) {
                adapter.bindItem(this, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.getItemAt(this, position));
            }
        }
        int w = getInnerWidth();
        int h = rowHeight > 0 ? rowHeight : getInnerHeight();
        int l = left + padding.left, t = top + padding.top;
        for (int i = 0; i < getChildCount(); i++) {
            Grid child = getChild(i);
            for (int j = 0; j < items.size(); j++) {
                if (adapter.prepareItem(child, items.valueAt(j))) {
                    int x = l + items.keyAt(j) * w;
                    adapter.layoutItem(child, x, t, x + w, t + h);
                    break;
                }
            }
        }
        if (!dragging && scroller.isFinished()) {
            setOffset2(selectedIndex * w, 0);
        }
    }

    @Override
    public void setOffset2(int offsetX, int offsetY) {
        super.setOffset2(offsetX, offsetY);
        if (scrollListener != null) {
            scrollListener.onItemUpdate(this, offsetX);
        }
    }

    @Override
    public void onPrepare() {
        if (scroller.computeScrollOffset()) {
            setOffset2(scroller.getCurrX(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return dispatchTouchEvent(event);
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        int x = (int) event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                setOffset2(scroller.getFinalX(), 0);
            }
            dragging = false;
            downX = lastX = x;
            dispatchTouchEvent(event);
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.abs(x - downX) > touchSlop) {
                dragging = true;
                cancelTouch(event);
                lastX = x;
            }
            if (dragging) {
                int max = (adapter.getItemCount() - 1) * getInnerWidth();
                setOffset2(Math.max(0, Math.min(max, offsetX + lastX - x)), 0);
                lastX = x;
            } else {
                dispatchTouchEvent(event);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) tracker.getXVelocity();
                int w = Math.max(1, getInnerWidth());
                int page = (offsetX + w / 2) / w;
                if (Math.abs(velocity) > minFlingVelocity) {
                    page = velocity < 0 ? selectedIndex + 1 : selectedIndex - 1;
                }
                dragging = false;
                setCurrentPage(page, true);
            } else {
                dispatchTouchEvent(event);
            }
            tracker.recycle();
            tracker = null;
            return true;
        default:
            return dispatchTouchEvent(event);
        }
    }
}
