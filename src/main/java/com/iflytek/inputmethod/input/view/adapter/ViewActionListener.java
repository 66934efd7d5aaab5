/*
 * Callbacks for grid elements being added, removed or moved, and for a full reset.
 */
package com.iflytek.inputmethod.input.view.adapter;

import com.iflytek.inputmethod.input.view.grid.Grid;

/**
 * 视图操作监听器，处理视图的复位、增加、删除和移动。
 */
public interface ViewActionListener {
    void onItemAdded(Grid added);

    void onItemRemoved(Grid removed);

    void onItemMoved(Grid moved);

    void onReset();
}
