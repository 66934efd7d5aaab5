/*
 * Relays an adapter refresh to its AdapterGrid: it re-reads the view count, marks the grid
 * initialized, requests layout and then calls the grid's onDataSetChanged hook.
 */
package com.iflytek.inputmethod.input.view.grid;

import com.iflytek.inputmethod.input.view.adapter.RefreshListener;

/**
 * Adapter刷新回调
 *
 */
final class AdapterGridCallback implements RefreshListener {

    /**grid**/
    private final AdapterGrid grid;

    /**
     * @param grid AdapterGrid
     */
    AdapterGridCallback(AdapterGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onRefresh() {
        grid.itemCount = grid.getAdapter().getViewCount();
        grid.initialized = true;
        grid.requestLayout();
        grid.onDataSetChanged();
    }

}
