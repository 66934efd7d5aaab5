/*
 * A configurable view wrapper: style, gravity, action text size, layout params, an item-count
 * source and a scroll callback can be set, and getView returns the platform view.
 */
package com.iflytek.inputmethod.setting.base.list.model;

import android.view.View;
import android.view.ViewGroup;

public interface ContentView {

	public abstract void setStyle(int style);

	public abstract void setAdapter(ItemCounter source);

	public abstract void setScrollCallback(ScrollCallback callback);

	public abstract void setGravity(int gravity);

	public abstract void setActionTextSize(int sp);

	public abstract void setLayoutParams(ViewGroup.LayoutParams layoutParams);
	
	public abstract View getView();
}
