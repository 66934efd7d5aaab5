/*
 * ListLayout calls onLoadMore for the footer and the end of the list, and onReload for the loading
 * view.
 */
package com.iflytek.inputmethod.setting.base.list.model;

public interface LoadMoreListener {

	public abstract void onLoadMore();

	public abstract void onReload();
}
