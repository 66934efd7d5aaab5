/*
 * Runs TabSettingPage work posted as message codes: 1 selects the notice tab, 2 builds the tabs,
 * and other codes are ignored.
 */
package com.iflytek.inputmethod.setting.view.tab;

import android.os.Handler;
import android.os.Message;

/**
 * tab页handler
 */
final class TabHandler extends Handler {
	/**
	 * @param page page
	 */
	TabHandler(TabSettingPage page) {
		this.page = page;
	}
	/**tab页.
	 */
	final TabSettingPage page;
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 更新亮点通知的提示
			page.selectNoticeTab();
			break;
		case 2:
			// 初始化tab
			page.initTabs();
			break;
		default:
		}
	}
}
