/*
 * On dialog cancel, passes the request id given at construction to the tab's operation service as
 * its last update time, if that service exists.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

/**
 *	功能：对话框取消监听
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final PluginSpeechView tab;
	final long requestId;

	DialogCancelListener(PluginSpeechView tab, long id) {
		this.tab = tab;
		requestId = id;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		if (tab.operationService != null) {
			tab.operationService.setLastUpdateTime(requestId);
		}
	}
}
