package com.iflytek.inputmethod.setting.view.tab.backup;

/**
 *	功能：标签监听器，标签切换时使用
 */
public interface TabListener {
	/**
	 * 标签切换时被调用
	 */
	public void onTabRequested(int tab);
}
