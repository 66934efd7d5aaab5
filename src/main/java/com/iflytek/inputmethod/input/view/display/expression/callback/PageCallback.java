package com.iflytek.inputmethod.input.view.display.expression.callback;

/**
 * 翻页Callback
 *
 */

public /**
 * 翻页Callback
 *
 */
interface PageCallback {
	/**
	 * 选择一页
	 * 
	 * @param pageNo 页号
	 */
	void onPageSelected(int pageNo);
	
	/**
	 * 翻到顶部
	 */
	void onReset();
}
