/*
 * Maps seek bar progress to a key scale factor, stores it on skinStyle and redraws the preview
 * from applyScale's result.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.widget.SeekBar;

final class KeySizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final UserDefSkinSettingView settingView;

    KeySizeSeekBarListener(UserDefSkinSettingView object) {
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
        if (settingView.previewRenderer != null) {
            // progress indexes scaleFactors directly, so the bar's progress must stay within 0..4;
            // for example, progress 3 gives scale 1.1. Changes are ignored until previewRenderer
            // exists.
            settingView.skinStyle.setScale(settingView.scaleFactors[progress]);
            settingView.previewDataMap = settingView.previewRenderer.applyScale(settingView.scaleFactors[progress]);
            settingView.preView.setElements(settingView.previewDataMap);
        }
    }
}
