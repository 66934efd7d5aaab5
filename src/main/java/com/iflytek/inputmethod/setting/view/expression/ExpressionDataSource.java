/*
 * Supplies rows to ExpressionManagerAdapter by position and by key; indexOfKey returns a per-key
 * state code that picks each row's state icon and click action.
 */
package com.iflytek.inputmethod.setting.view.expression;

public abstract interface ExpressionDataSource {
	public abstract String getItemKey(int position);

	public abstract int indexOfKey(String key);

	public abstract int getItemState(int position);

	public abstract Object getItem(int position);

	public abstract int getCount();

	public abstract String getIconUrl(String key);

	public abstract String getTitle(String key);

	public abstract String getSummary(String key);
}
