/*
 * Describes the user center tab for the settings panel. The title and the normal and pressed icons
 * are read from the owning UserCenterView's context on every call, so no resource is kept here.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

/**
 *	功能：用户中心标签信息
 */
final class UserCenterTabInfo implements PanelItem {
	final UserCenterView tab;

	UserCenterTabInfo(final UserCenterView context) {
		tab = context;
	}

	@Override
	public final String getTitle() {
		return tab.context.getString(
				R.string.tab_usercenter
		);
	}

	@Override
	public final Drawable getSelectedIcon() {
		return tab.context.getResources().getDrawable(
				R.drawable.setting_tab_usercenter_ic_pressed
		);
	}

	@Override
	public final Drawable getNormalIcon() {
		return tab.context.getResources().getDrawable(
				R.drawable.setting_tab_usercenter_ic
		);
	}
}
