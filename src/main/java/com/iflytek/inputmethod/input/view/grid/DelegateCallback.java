/*
 * Listener set on a CompositeAdapter's delegate that turns each delegate refresh into the owner's
 * notifyRefresh, which re-reads the counts and notifies the owner's own listeners.
 */
package com.iflytek.inputmethod.input.view.grid;

import com.iflytek.inputmethod.input.view.adapter.RefreshListener;

/**
 * 代理刷新回调
 *
 */
final class DelegateCallback implements RefreshListener {

    /**adapter**/
    private final CompositeAdapter owner;

    /**
     * @param owner CompositeAdapter
     */
    DelegateCallback(final CompositeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        owner.notifyRefresh();
    }
}
