/*
 * Sends each dialog built by the download module to the controller's input controller, so it
 * appears the same way as the update dialogs.
 */
package com.iflytek.inputmethod.update;

import android.app.Dialog;

import com.iflytek.inputmethod.service.assist.download.callback.DialogCallback;

/**
 * [DialogShowCallback]. <BR>
 * 对话框显示回调. <BR>
 */
final class DialogShowCallback implements DialogCallback {

	/**
	 * 管理器. <BR>
	 */
	final ManualUpdateController owner;

	DialogShowCallback(ManualUpdateController owner) {
		this.owner = owner;
	}

	@Override
	public final void onDialogShown(Dialog dialog) {
		owner.inputController.showDialog(dialog);
	}

}
