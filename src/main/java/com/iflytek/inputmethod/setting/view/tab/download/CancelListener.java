/*
 * Dialog button handler that only dismisses the clicked dialog; the stored PluginSpeechView
 * reference is never read here.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final PluginSpeechView host;

    CancelListener(PluginSpeechView host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
