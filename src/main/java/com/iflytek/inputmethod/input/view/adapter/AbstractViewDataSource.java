/*
 * Partial ViewDataSource that keeps a single refresh listener and supplies defaults: a span of 0,
 * a null item and an empty layoutItem. getViewCount, createView and layoutItemBounds are left to
 * subclasses. Unlike the final listener setters, notifyRefresh can be overridden.
 */
package com.iflytek.inputmethod.input.view.adapter;

import com.iflytek.inputmethod.input.view.grid.Grid;

/**
 * 数据源的基础实现。
 */
public abstract class AbstractViewDataSource implements ViewDataSource {

    private RefreshListener listener;

    public final void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public final void clearListener() {
        listener = null;
    }

    public void notifyRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public int getItemSpan(int position) {
        return 0;
    }

    /**
     * Defaults to exactly one item, so a subclass with a variable list must override it.
     */
    public int getItemCount() {
        return 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public void layoutItem(int position, Grid reuseItem, int availableWidth, int availableHeight) {
    }

    public abstract void layoutItemBounds(int position,
                                          Grid reuseItem,
                                          int availableLeft,
                                          int availableRight,
                                          int availableTop,
                                          int availableBottom);
}
