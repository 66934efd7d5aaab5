/*
 * Callback reporting an item's index in its container and its new boolean state.
 */
package com.iflytek.inputmethod.input.view.adapter;

import com.iflytek.inputmethod.input.view.grid.LayoutContainer;

/**
 * 状态监听器。
 */
public interface ItemStateListener {
    void onItemStateChanged(LayoutContainer dataSource, int itemIndex, boolean state);
}
