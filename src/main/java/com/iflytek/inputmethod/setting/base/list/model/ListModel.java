/*
 * Describes a list by its item count, each position's title and view type, and its backing item
 * source.
 */
package com.iflytek.inputmethod.setting.base.list.model;

public interface ListModel {

	public abstract int getItemCount();

	public abstract String getItemTitle(int position);

	public abstract int getViewType(int position);

	public abstract ItemSource getItemSource();
}
