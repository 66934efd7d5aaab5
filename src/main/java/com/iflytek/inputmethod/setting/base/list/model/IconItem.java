/*
 * An entry that has an icon drawable, a display name and an integer key.
 */
package com.iflytek.inputmethod.setting.base.list.model;

import android.graphics.drawable.Drawable;

public interface IconItem {
	public abstract Drawable getIcon();

	public abstract String getName();
	
	public abstract int getKey();
}
