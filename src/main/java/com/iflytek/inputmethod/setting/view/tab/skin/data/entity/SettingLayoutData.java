package com.iflytek.inputmethod.setting.view.tab.skin.data.entity;

public class SettingLayoutData extends LocalSkinData {

	/**
	 * 获取皮肤layout的id
	 */
	public final int getLayoutId() {
		// The name must be a decimal integer string, otherwise Integer.valueOf throws
		// NumberFormatException.
		return Integer.valueOf(getName());
	}
}
