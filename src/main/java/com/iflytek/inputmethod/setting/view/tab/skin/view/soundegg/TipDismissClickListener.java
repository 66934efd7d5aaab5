package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

/**
 * Dismisses the panel's caidan tip when its text is tapped. The listener keeps no state of its own.
 */
final class TipDismissClickListener implements View.OnClickListener {

	final RecordPanel owner;

	/**
	 * 根据指定参数创建新的实例
	 * @param owner 录音面板
	 */
	TipDismissClickListener(RecordPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.dismissCaidanTip();
	}
}
