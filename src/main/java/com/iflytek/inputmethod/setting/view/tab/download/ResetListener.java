/*
 * Dialog button handler that calls PluginSpeechView.checkAndDownload for any button and does not
 * dismiss the dialog itself.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

final class ResetListener implements DialogInterface.OnClickListener {
    final PluginSpeechView host;

    ResetListener(PluginSpeechView host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.checkAndDownload();
    }
}
