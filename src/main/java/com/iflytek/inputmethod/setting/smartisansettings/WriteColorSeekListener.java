/*
 * Previews the handwriting color while the bar moves by filling colorImage with a ColorDrawable
 * built from the activity's colorForProgress. Nothing is stored here, and the touch callbacks do
 * nothing.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.graphics.drawable.ColorDrawable;
import android.widget.SeekBar;

import com.iflytek.common.util.log.DebugLog;

final class WriteColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsWriteActivity activity;

    WriteColorSeekListener(SettingsWriteActivity settingsWriteActivity) {
        this.activity = settingsWriteActivity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs on every change, so each step of a drag writes one log line at error level.
        DebugLog.error(getClass().getSimpleName(), "progress = " + progress);
        this.activity.colorImage.setImageDrawable(new ColorDrawable(this.activity.colorForProgress(progress)));
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
