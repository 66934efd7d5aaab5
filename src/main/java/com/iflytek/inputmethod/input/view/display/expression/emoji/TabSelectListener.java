package com.iflytek.inputmethod.input.view.display.expression.emoji;

/**
 * 监听Emoji底部Tab的选择事件
 * 
 *
 */

public interface TabSelectListener {
	/**
	 * 选择
	 * @param childIndex 选择的下标
	 */
	void onTabSelected(int childIndex);
}
