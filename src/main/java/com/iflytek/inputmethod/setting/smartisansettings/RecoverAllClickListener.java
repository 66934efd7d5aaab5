/*
 * Shows a confirmation dialog for restoring all settings; RecoverAllConfirmListener performs the
 * restore only if confirm is pressed.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Recover all settings
 */
final class RecoverAllClickListener implements View.OnClickListener {
	final SettingsMainActivity activity;
	
	RecoverAllClickListener(SettingsMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Show confirm dialog and recover all settings on click
	 */
	@Override
	public final void onClick(View v) {
        // The dialog is stored in the activity's confirmDialog field, so each click replaces that
        // reference with a fresh dialog. Cancel gets a null listener and only closes it.
        activity.confirmDialog = DialogUtils.createConfirmDialog(activity, 
        		activity.getString(R.string.setting_recover_all_title), 
        		activity.getString(R.string.sure_recover_all_title), 
        		activity.getString(R.string.button_text_confirm), 
        		new RecoverAllConfirmListener(this), 
        		activity.getString(R.string.button_text_cancel), 
        		null);
        activity.confirmDialog.show();
	}
}
