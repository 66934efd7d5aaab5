/*
 * Handles a dialog button by opening settings through SettingLauncher with the owner's application
 * context, no bundle and view code 7168. The dialog is not dismissed here.
 */
package com.iflytek.inputmethod.input.speech.key;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.SettingLauncher;

final class OpenSettingsListener
        implements
            DialogInterface.OnClickListener {
    final SpeechKeyHandler owner;

    OpenSettingsListener(SpeechKeyHandler handler) {
        owner = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SettingLauncher.launch(owner.appContext, null, 7168);
    }
}
