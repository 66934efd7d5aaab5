/*
 * Opens the voice mode screen from the voice settings activity on each click, without the
 * one-second guard used by other voice listeners.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

/**
 * Voice mode settings clicked listener
 */
final class VoiceModeClickListener implements View.OnClickListener {
    final SettingsVoiceActivity activity;

    VoiceModeClickListener(SettingsVoiceActivity activity) {
        this.activity = activity;
    }

    /**
     * Launch voice mode panel
     */
    @Override
    public final void onClick(View view) {
        // The activity serves as the context, so no new-task flag is needed.
        Intent intent = new Intent(activity, SettingsVoiceModeActivity.class);
        activity.startActivity(intent);
    }
}
