package com.iflytek.inputmethod.setting.view.tab.backup;

/**
 *	功能：内容回调
 */
public interface ContentCallback {
	/**
	 * 当内容被显示时，调用此方法。
	 */
	public void onContentShown();

	/**
	 * 当内容被隐藏是，调用此方法。
	 */
	public void onContentHidden();
}
