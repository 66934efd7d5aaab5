/*
 * Maps seek bar positions to text sizes through offsets. Each size is previewed live as the bar
 * moves, and the final one is stored under key 4107 when the drag ends.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.widget.SeekBar;

final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsKeyBoardActivity activity;
    /**
     * Holds the size last stored, so no write happens when a drag ends on the same size.
     */
    int baseValue;
    final int[] offsets;
    final float scale;

    TextSizeSeekListener(SettingsKeyBoardActivity settingsKeyBoardActivity, int[] offsets, int baseValue, float scale) {
        this.activity = settingsKeyBoardActivity;
        this.offsets = offsets;
        this.baseValue = baseValue;
        this.scale = scale;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Unit 0 is raw pixels, and the size is offsets[progress] times scale over 100; for
        // example, 40 with a scale of 150 gives 60. progress must be a valid index into offsets.
        this.activity.previewText.setTextSize(0, ((float) this.offsets[progress]) * this.scale / 100.0f);
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int i = this.offsets[progress];
        // While the service is disconnected, baseValue stays unchanged, so the next drag tries the
        // write again.
        if (i != this.baseValue && this.activity.imeService.isConnected()) {
            this.activity.imeService.setIntSetting(4107, i);
            this.baseValue = i;
        }
    }
}
