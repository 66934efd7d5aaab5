/*
 * Dialog click handler that opens settings through SettingLauncher, passing the application
 * context, a null second argument and code 1809, whichever button was pressed.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.SettingLauncher;

final class SettingsClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    SettingsClickListener(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingLauncher.launch(activity.getApplicationContext(), null, 1809);
    }
}
