/*
 * Callback receiving the grid element and index of a selected item.
 */
package com.iflytek.inputmethod.input.view.adapter;

import com.iflytek.inputmethod.input.view.grid.Grid;

/**
 * 选择监听器。
 */
public interface ItemSelectListener {
    void onItemSelected(Grid element, int itemIndex);
}
