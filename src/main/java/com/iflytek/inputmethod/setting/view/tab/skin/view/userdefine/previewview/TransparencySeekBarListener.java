/*
 * Converts seek bar progress into an alpha value, stores it on skinStyle and applies it to the
 * preview.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.widget.SeekBar;

final class TransparencySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final UserDefSkinSettingView settingView;

    TransparencySeekBarListener(UserDefSkinSettingView object) {
        this.settingView = object;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Progress is read as a 0–100 transparency percentage: 0 gives 255, 50 gives 255-127=128,
        // and 100 gives 0.
        int alpha = 255 - (int) (progress / 100.0F * 255.0F);
        settingView.skinStyle.setAlpha(alpha);
        settingView.preView.setDrawAlpha(alpha);
    }

}
