/*
 * Holds one menu item for display: a type code, a title, a selected flag and an icon loader. The
 * loader can only be set here, not read back.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import com.iflytek.inputmethod.service.data.ipc.IconLoader;

public final class MenuEntry {
	private int type;
	private String title;
	/**
	 * Starts false until set.
	 */
	private boolean selected;
	private IconLoader dataItem;

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final void setDataItem(IconLoader item) {
		this.dataItem = item;
	}
}
