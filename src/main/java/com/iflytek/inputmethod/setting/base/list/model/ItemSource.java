/*
 * A positional data source that gives each entry's title, object and enabled flag, plus the number
 * of entries.
 */
package com.iflytek.inputmethod.setting.base.list.model;

public interface ItemSource {

	public abstract int getCount();

	public abstract String getTitle(int position);

	public abstract Object getItem(int position);

	public abstract boolean isEnabled(int position);
}
