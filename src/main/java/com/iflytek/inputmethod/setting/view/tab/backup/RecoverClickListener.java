/*
 * Routes the buttons of the recovery confirmation dialog: the positive button runs the recovery,
 * and any other button shows the failure result.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.DialogInterface;

/**
 *	功能：设置恢复器回调
 */
final class RecoverClickListener implements DialogInterface.OnClickListener {
	final SettingsRecoverer owner;

	RecoverClickListener(final SettingsRecoverer context) {
		owner = context;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (DialogInterface.BUTTON_POSITIVE == which) {
			owner.recover();
		} else {
			owner.showRecoverResult(
					owner.context,
					false
			);
		}
	}
}
