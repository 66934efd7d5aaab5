/*
 * Adapter that wraps a delegate ViewAnimator and passes creation, binding and layout through to
 * it, while treating positions at or beyond its own itemCount as footer positions. Footer
 * positions get the extra type footerIndex, grids from the delegate's prepareView and plain bounds
 * binding. itemCount and footerIndex are copied from the delegate's getViewCount and getItemCount
 * on setDelegate and on each notifyRefresh. DelegateCallback calls notifyRefresh whenever the
 * delegate refreshes, and setItemCount can raise itemCount in between.
 */
package com.iflytek.inputmethod.input.view.grid;

import com.iflytek.inputmethod.input.view.adapter.RefreshListener;
import com.iflytek.inputmethod.input.view.adapter.ViewAnimator;

/**
 * 组合Adapter，用于在最后添加元素
 *
 */
final class CompositeAdapter extends ViewAnimator {

    /**delegate**/
    private ViewAnimator delegate;

    /**个数**/
    private int itemCount;

    /**底部下标**/
    private int footerIndex;

    /**
     * 刷新代理回调
     */
    private RefreshListener delegateCallback;

    /**
     * 构造函数
     */
    public CompositeAdapter() {
        super();
        delegateCallback = new DelegateCallback(this);
    }

    /**
     * 设置元素个数
     * @param count 个数
     */
    public final void setItemCount(int count) {
        if (itemCount < count) {
            itemCount = count;
        } else {
            throw new IllegalArgumentException("the new item count is less than before, before: "
                    + itemCount + ", new: " + count);
        }
    }

    /**
     * @param adapter 适配器
     */
    public final void setDelegate(ViewAnimator adapter) {
        // Passing the current delegate again refreshes first, re-reading counts and notifying
        // listeners, then still clears and re-registers the listener below.
        if (delegate == adapter) {
            notifyRefresh();
        }
        if (delegate != null) {
            delegate.clearListener();
        }

        delegate = adapter;
        if (delegate != null) {
            // footerIndex equals the delegate's type count, so the footer type sits right after
            // the delegate's own types.
            itemCount = delegate.getViewCount();
            footerIndex = delegate.getItemCount();
            delegate.setListener(delegateCallback);
        } else {
            // With no delegate both counts are 0, so getItemCount still reports 1.
            footerIndex = itemCount = 0;
        }
   }

    /**
     * @return adapter
     */
    public final ViewAnimator getDelegate() {
        return delegate;
    }

    @Override
    public final void notifyRefresh() {
        if (delegate != null) {
            // The counts are updated before super.notifyRefresh, so listeners that query
            // getViewCount during the refresh see the new values.
            itemCount = delegate.getViewCount();
            footerIndex = delegate.getItemCount();
        }
        super.notifyRefresh();
    }

    @Override
    public final int getViewCount() {
        return itemCount;
    }

    @Override
    public final Grid createView(int viewType, Grid child, LayoutContainer parent) {
        // The view type is compared with itemCount: a smaller value creates through the delegate,
        // otherwise the delegate's prepareView supplies the grid.
        return viewType < itemCount
                ? delegate.createView(viewType, child, parent) : delegate.prepareView(child);
    }

    @Override
    public final void bindView(Grid view, int position, int viewType) {
        delegate.bindView(view, position, viewType);
    }

    @Override
    public final void bindViewBounds(Grid view, int left, int top, int right, int bottom) {
        delegate.bindViewBounds(view, left, top, right, bottom);
    }

    @Override
    public final Grid prepareView(Grid child) {
        return delegate.prepareView(child);
    }

    @Override
    public final void layoutItemBounds(int position, Grid grid, int left, int top, int right, int bottom) {
        if (position < itemCount) {
            delegate.layoutItemBounds(position, grid, left, top, right, bottom);
        } else {
            delegate.bindViewBounds(grid, left, top, right, bottom);
        }
    }

    @Override
    public final int getItemSpan(int position) {
        // Example: a delegate with 3 types gives footerIndex 3 and getItemCount 4, and every
        // footer position reports type 3.
        return position < itemCount ? delegate.getItemSpan(position) : footerIndex;
    }

    @Override
    public final int getItemCount() {
        return footerIndex + 1;
    }

    @Override
    public final Object getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public final void layoutItem(int position, Grid grid, int left, int top) {
        if (position < itemCount) {
            delegate.layoutItem(position, grid, left, top);
        } else {
            // Footer positions go to the inherited three-argument bindView instead of the
            // delegate's layoutItem.
            bindView(grid, left, top);
        }
    }

}
