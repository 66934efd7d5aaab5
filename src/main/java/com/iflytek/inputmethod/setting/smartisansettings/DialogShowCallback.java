/*
 * Callback for the voice settings screen that shows each non-null dialog it is handed.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.app.Dialog;

import com.iflytek.inputmethod.dialog.callback.DialogCallback;

/**
 * Shows the dialog handed to it
 */
final class DialogShowCallback implements DialogCallback {
    final SettingsVoiceActivity activity;

    DialogShowCallback(SettingsVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showDialog(Dialog dialog) {
        // A null dialog is ignored, so callers may pass one without checking first.
        if (dialog != null) {
            dialog.show();
        }
    }
}
