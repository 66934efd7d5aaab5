package com.iflytek.inputmethod.setting.smartisansettings;

import android.widget.SeekBar;

final class WriteFontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsWriteActivity activity;

    WriteFontSizeSeekListener(SettingsWriteActivity settingsWriteActivity) {
        this.activity = settingsWriteActivity;
    }

    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Adds 150 to progress and rounds down to a multiple of 10. For example, progress 37 gives
        // 187, which becomes 180.
        int i2 = (i + 150) / 10;
        i2 *= 10;
        this.activity.responseTimeText.setText(SettingsWriteActivity.formatDuration(i2));
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
