/*
 * Handles the positive button of the download-result dialog: it opens the settings screen with
 * code 1873 and, when a logger exists, records event "1094" once.
 */
package com.iflytek.inputmethod.input.hotword.update;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.SettingLauncher;

final class HotWordConfirmListener implements DialogInterface.OnClickListener {

    final HotWordUpdater owner;

    HotWordConfirmListener(HotWordUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingLauncher.launch(owner.context, null, 1873);
        if (owner.service.getLogger() != null) {
            owner.service.getLogger().recordTimedEvent(3, "1094", 1L);
        }
    }
}
