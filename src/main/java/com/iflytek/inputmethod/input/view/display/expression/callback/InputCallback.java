package com.iflytek.inputmethod.input.view.display.expression.callback;

/**
 * 表达元素点击上屏Callback
 *
 */

public /**
 * 表达元素点击上屏Callback
 *
 */
interface InputCallback {
	
	/**
	 * Emoji点击上屏
	 * 
	 * @param pkg 包名
	 * @param type 类型
	 * @param label Emoji元素标签
	 */
	void onInsertText(String pkg, String type, String label);

	/**
	 * 表情点击上屏
	 * 
	 * @param resId 资源ID
	 * @param url 图片url
	 */
	void onSelectWithLabel(int resId, String url);
	
	/**
	 * 关闭Emoji界面
	 */
	void onDismiss();

}
