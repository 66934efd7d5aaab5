package com.iflytek.inputmethod.setting.view.tab;

/**
 * 去除亮点提示
 */
public interface NoticeDismisser  {
	/**
	 * 去除亮点提示
	 */
	void dismissNotice();
}
