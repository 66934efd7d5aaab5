/*
 * Base for adapters that count, locate, prepare, bind and lay out items inside a grid container.
 * Subclasses supply every item operation, while the base keeps one optional refresh listener that
 * notifyRefresh calls once.
 */
package com.iflytek.inputmethod.input.view.adapter;

import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;

/**
 * 数据项适配器的基础实现。
 */
public abstract class AbstractItemAdapter {
    private RefreshListener listener;

    /**
     * Does nothing while no listener is set, so it may be called before setListener or after
     * clearListener.
     */
    public final void notifyRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public final void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public final void clearListener() {
        listener = null;
    }

    public abstract int getItemCount();

    public abstract int indexOf(Object item);

    public abstract void bindItem(LayoutContainer holder, Object item);

    public abstract void layoutItem(Grid grid, int parentWidth, int parentHeight,
                                    int parentLeft, int parentTop);

    public abstract boolean prepareItem(Grid grid, Object item);

    public abstract Object getItemAt(LayoutContainer computer, int position);
}
