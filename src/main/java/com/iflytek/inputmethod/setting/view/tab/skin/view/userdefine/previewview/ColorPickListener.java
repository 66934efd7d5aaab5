/*
 * Turns a picked colour into its hex string, stores it as the skin name on skinStyle and redraws
 * the preview from setSkinName's result.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import com.iflytek.common.util.graphics.ColorUtils;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.listener.IntCallback;

final class ColorPickListener implements IntCallback {
    final UserDefSkinSettingView settingView;

    ColorPickListener(UserDefSkinSettingView object) {
        this.settingView = object;
    }

    @Override
    public final void onIndexChanged(int index) {
        // Picks are dropped until the worker thread has created previewRenderer, so neither
        // skinStyle nor the preview changes.
        if (settingView.previewRenderer != null) {
            String colorStr = ColorUtils.toHexColor(index);
            settingView.skinStyle.setName(colorStr);
            settingView.previewDataMap = settingView.previewRenderer.setSkinName(colorStr);
            settingView.preView.setElements(settingView.previewDataMap);
        }
    }
}
