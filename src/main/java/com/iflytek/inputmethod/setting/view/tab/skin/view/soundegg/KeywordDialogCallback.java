/*
 * Receives the keyword dialog's save and cancel button actions.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

public interface KeywordDialogCallback {
	// 确认
	public void onConfirm();

	// 取消
	public void onCancel();
}
