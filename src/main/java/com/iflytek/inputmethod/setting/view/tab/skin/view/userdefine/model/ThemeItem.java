/*
 * Mutable holder for a title with tag and item string arrays; the arrays are stored and returned
 * by reference without copies or checks.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model;

public final class ThemeItem {
	private String title;

	private String[] tags;

	private String[] items;

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setTags(String[] tags) {
		this.tags = tags;
	}

	public final void setItems(String[] items) {
		this.items = items;
	}

	public final String getTitle() {
		return title;
	}

	public final String[] getTags() {
		return tags;
	}

	public final String[] getItems() {
		return items;
	}
}
