/*
 * Callback receiving the container and index of a clicked item.
 */
package com.iflytek.inputmethod.input.view.adapter;

import com.iflytek.inputmethod.input.view.grid.LayoutContainer;

/**
 * 单击监听器。
 */
public interface ItemClickListener {
    void onItemClick(LayoutContainer dataSource, int itemIndex);
}
