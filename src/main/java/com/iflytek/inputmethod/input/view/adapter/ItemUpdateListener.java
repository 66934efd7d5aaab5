/*
 * Callback receiving a container and an int display value on item update.
 */
package com.iflytek.inputmethod.input.view.adapter;

import com.iflytek.inputmethod.input.view.grid.LayoutContainer;

/**
 * 数据更新监听器。
 */
public interface ItemUpdateListener {
    void onItemUpdate(LayoutContainer grid, int display);
}
