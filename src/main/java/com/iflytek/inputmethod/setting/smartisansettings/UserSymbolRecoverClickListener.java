/*
 * Asks for confirmation before resetting the user's custom symbols;
 * UserSymbolRecoverConfirmListener runs the reset only when confirm is pressed.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Listener for user symbol recover
 */
final class UserSymbolRecoverClickListener implements View.OnClickListener {
    final SettingsUserDefinedSymbolActivity activity;

    UserSymbolRecoverClickListener(SettingsUserDefinedSymbolActivity activity) {
        this.activity = activity;
    }

    /**
     * Show confirmation dialog
     */
    @Override
    public final void onClick(View v) {
        // Reuses the recover-all title and message strings. Cancel gets a null listener and only
        // closes the dialog, and the dialog is shown without being stored.
        DialogUtils.createConfirmDialog(activity, 
                activity.getString(R.string.setting_recover_all_title), 
                activity.getString(R.string.sure_recover_all_title), 
                activity.getString(R.string.button_text_confirm), 
                new UserSymbolRecoverConfirmListener(this), 
                activity.getString(R.string.button_text_cancel), 
                null).show();
    }
}
