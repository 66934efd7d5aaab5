/*
 * Keeps the finish wait label in step with the seek bar by turning progress into seconds.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.widget.SeekBar;

/**
 * Updates the displayed value as the seek bar moves
 */
final class VoiceSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsVoiceActivity activity;

    VoiceSpeedSeekListener(SettingsVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress p maps to (10 + p) / 10 seconds before formatting, so 0 gives 1.0, 5 gives 1.5
        // and 20 gives 3.0. The value is only displayed here, not stored.
        activity.finishWaitDisplay.setText(SettingsVoiceActivity.formatSeconds((10.0F + progress) / 10.0F));
    }

    /**
     * Starting and stopping a touch need no action.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
