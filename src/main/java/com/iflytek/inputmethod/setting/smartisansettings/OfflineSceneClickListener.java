package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

/**
 * Offline scene listener
 */
final class OfflineSceneClickListener implements View.OnClickListener {
    final SettingsVoiceActivity activity;

    OfflineSceneClickListener(SettingsVoiceActivity activity) {
        this.activity = activity;
    }

    /**
     * Launch offline scene settings panel, ignoring clicks within a second of the last one
     */
    @Override
    public final void onClick(View v) {
        long time = System.currentTimeMillis();
        // updateTime is shared with VoiceActionClickListener, so a tap on either blocks both
        // for 1000 ms. It uses wall-clock time, so changing the system time shifts the window.
        if (time - activity.updateTime >= 1000) {
            activity.updateTime = time;
            Intent intent = new Intent(activity, SettingsVoiceOfflineSceneModeActivity.class);
            activity.startActivity(intent);
        }
    }
}
