/*
 * Describes a panel entry by its title and its normal and selected icons.
 */
package com.iflytek.inputmethod.setting.base.panel;

import android.graphics.drawable.Drawable;

public interface PanelItem {
	
	Drawable getNormalIcon();

	Drawable getSelectedIcon();

	String getTitle();
}
