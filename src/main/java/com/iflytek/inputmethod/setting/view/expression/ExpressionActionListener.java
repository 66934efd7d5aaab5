/*
 * Callbacks through which ExpressionManagerAdapter reports row selection, row actions, binding of
 * the last row and the list turning empty or non-empty.
 */
package com.iflytek.inputmethod.setting.view.expression;

public abstract interface ExpressionActionListener {
	public abstract void selectItem(String key);

	public abstract void deselectItem(String key);
	
	public abstract boolean isItemSelected(String key);

	public abstract void onItemAction(String key);

	public abstract void onLastItemBound();

	public abstract void onListEmpty();
	
	public abstract void onListNotEmpty();
}
