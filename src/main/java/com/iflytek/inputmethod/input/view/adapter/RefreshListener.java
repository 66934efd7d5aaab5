/*
 * Single-method callback that adapters and data sources fire through notifyRefresh.
 */
package com.iflytek.inputmethod.input.view.adapter;

/**
 * 刷新监听器。
 */
public interface RefreshListener {
    void onRefresh();
}
