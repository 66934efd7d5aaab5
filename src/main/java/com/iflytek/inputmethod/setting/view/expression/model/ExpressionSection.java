/*
 * A named list of SelectableExpression with bulk operations over each item's enabled flag.
 * isEmpty, size, selectAll and deselectAll treat a null list as empty, and addItem creates the
 * list on first use.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import java.util.ArrayList;

public final class ExpressionSection {
	private String name;

	private ArrayList<SelectableExpression> items;
	
	/**
	 * Counts items whose enabled flag is set, not the separate selected flag. Unlike the other
	 * methods, it needs the list to be non-null.
	 */
	public final int countSelected() {
		int count = 0;

		for (SelectableExpression expression : items) {
			if (expression.isEnabled()) {
				count++;
			}
		}

		return count;
	}

	public final boolean isEmpty() {
		return items == null ? true : items.isEmpty();
	}
	
	public final int size() {
		return items == null ? 0 : items.size();
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final ArrayList<SelectableExpression> getItems() {
		return items;
	}

	public final void setItems(ArrayList<SelectableExpression> items) {
		this.items = items;
	}

	public final void addItem(SelectableExpression item) {
		if (items == null) {
			items = new ArrayList<SelectableExpression>();
		}

		items.add(item);
	}

	public final void selectAll() {
		if (!isEmpty()) {
			for (SelectableExpression item : items) {
				item.setEnabled(true);
			}
		}
	}

	public final void deselectAll() {
		if (!isEmpty()) {
			for (SelectableExpression item : items) {
				item.setEnabled(false);
			}
		}
	}
}
