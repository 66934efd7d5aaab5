/*
 * Previews stroke thickness by resizing thicknessImage while the bar moves; nothing is stored and
 * the touch callbacks do nothing.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.ViewGroup;
import android.widget.SeekBar;

final class WriteHeightSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsWriteActivity activity;

    WriteHeightSeekListener(SettingsWriteActivity settingsWriteActivity) {
        this.activity = settingsWriteActivity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ViewGroup.LayoutParams layoutParams = this.activity.thicknessImage.getLayoutParams();
        // The height is progress plus thicknessOffset in pixels; for example, progress 10 with an
        // offset of 4 gives 14. The params are set again so the view lays out at the new height.
        layoutParams.height = progress + this.activity.thicknessOffset;
        this.activity.thicknessImage.setLayoutParams(layoutParams);
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
