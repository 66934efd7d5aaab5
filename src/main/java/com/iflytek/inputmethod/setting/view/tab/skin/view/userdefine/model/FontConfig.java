/*
 * Mutable holder for a set of font labels and typefaces together with a size, a selection flag and
 * list item layout parameters; setters store values without any checks.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model;

import android.graphics.Typeface;
import android.widget.AbsListView;

public final class FontConfig {
	/**
	 * Arrays are stored and returned by reference, so callers share them and any change is seen
	 * here.
	 */
	private String[] labels;

	private Typeface[] typefaces;

	private int size;

	private boolean selected;

	/**
	 * Layout parameters of the AbsListView type, the kind used for list and grid items.
	 */
	private AbsListView.LayoutParams itemLayoutParams;

	public final void setLabels(String[] labels) {
		this.labels = labels;
	}

	public final String[] getLabels() {
		return labels;
	}

	public final void setTypefaces(Typeface[] typefaces) {
		this.typefaces = typefaces;
	}

	public final Typeface[] getTypefaces() {
		return typefaces;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final int getSize() {
		return size;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setItemLayoutParams(AbsListView.LayoutParams itemLayoutParams) {
		this.itemLayoutParams = itemLayoutParams;
	}

	public final AbsListView.LayoutParams getItemLayoutParams() {
		return itemLayoutParams;
	}
}
