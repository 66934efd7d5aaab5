/*
 * Holds the title, selection icon and background image views of one SkinAdapter item, so getView
 * does not look them up again.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	final SkinAdapter adapter;
	ImageView backgroundImage;
	TextView titleView;
	ImageView selectedIcon;

	ViewHolder(SkinAdapter adapter) {
		this.adapter = adapter;
	}
}
