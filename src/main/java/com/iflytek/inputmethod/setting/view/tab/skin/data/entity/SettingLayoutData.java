package com.iflytek.inputmethod.setting.view.tab.skin.data.entity;

public class SettingLayoutData extends LocalSkinData {

	/**
	 * 获取皮肤layout的id
	 */
	public final int getLayoutId() {
		// The id is the layout's weight in decimal (LayoutSkinLoader); the name is its label.
		return Integer.valueOf(getId());
	}
}
