/*
 * Supplies items, spans and counts, creates or reuses a grid view per position under a root
 * container, and holds a refresh listener.
 */
package com.iflytek.inputmethod.input.view.adapter;

import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;

public interface ViewDataSource {

    int getItemSpan(int position);

    int getItemCount();

    int getViewCount();

    Object getItem(int position);

    Grid createView(int position, Grid reuseItem, LayoutContainer root);

    void setListener(RefreshListener listener);

    void clearListener();
}
