/*
 * Mutable holder that groups name and value string arrays, an int id array, a path, one ThemeItem
 * and one PreviewSettings, without any validation.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model;

public final class ThemeConfig {
	private String[] names;

	private String[] values;

	/**
	 * Nested objects and arrays are held by reference, so changes made through a getter's result
	 * show up here as well.
	 */
	private ThemeItem item;

	private PreviewSettings style;

	private String path;

	private int[] ids;

	public final void setNames(String[] names) {
		this.names = names;
	}

	public final void setValues(String[] values) {
		this.values = values;
	}

	public final void setItem(ThemeItem item) {
		this.item = item;
	}

	public final void setStyle(PreviewSettings style) {
		this.style = style;
	}

	public final void setIds(int[] ids) {
		this.ids = ids;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String[] getNames() {
		return names;
	}

	public final String[] getValues() {
		return values;
	}

	public final ThemeItem getItem() {
		return item;
	}

	public final PreviewSettings getStyle() {
		return style;
	}

	public final int[] getIds() {
		return ids;
	}

	public final String getPath() {
		return path;
	}
}
