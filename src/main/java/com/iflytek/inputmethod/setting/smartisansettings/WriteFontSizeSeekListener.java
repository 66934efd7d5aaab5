/*
 * Updates the response time label while the bar moves; nothing is stored and the touch callbacks
 * do nothing.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.widget.SeekBar;

final class WriteFontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsWriteActivity activity;

    WriteFontSizeSeekListener(SettingsWriteActivity settingsWriteActivity) {
        this.activity = settingsWriteActivity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adding 150 and then dividing by 10 rounds down to a multiple of 10: progress 0 gives
        // 150, 37 gives 180 and 45 gives 190.
        int duration = (progress + 150) / 10;
        duration *= 10;
        this.activity.responseTimeText.setText(SettingsWriteActivity.formatDuration(duration));
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
