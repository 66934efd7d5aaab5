package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

/**
 * Voice action listener
 */
final class VoiceActionClickListener implements View.OnClickListener {
    final SettingsVoiceActivity activity;

    VoiceActionClickListener(SettingsVoiceActivity activity) {
        this.activity = activity;
    }

    /**
     * Run the voice action, ignoring clicks within a second of the last one
     */
    @Override
    public final void onClick(View v) {
        long time = System.currentTimeMillis();
        // Shares the 1000 ms window with offline scene: a tap 500 ms after an offline scene tap is
        // ignored.
        if (time - activity.updateTime >= 1000) {
            activity.updateTime = time;
            activity.optimizeContacts();
        }
    }
}
