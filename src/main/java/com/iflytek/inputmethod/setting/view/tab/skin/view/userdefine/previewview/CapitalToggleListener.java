/*
 * Flips the view's capital flag on each click and swaps the switch icon to match. When a preview
 * renderer exists, it also writes the new mode into the shared skinStyle and redraws the preview
 * from the data that applyOrientation rebuilds.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.view.View;

import com.iflytek.inputmethod.smartisan.R;

final class CapitalToggleListener implements View.OnClickListener {
    final UserDefSkinSettingView settingView;

    CapitalToggleListener(UserDefSkinSettingView object) {
        this.settingView = object;
    }

    @Override
    public final void onClick(View view) {
        // The icon always changes. Mode 1 or 0 is only written once the worker thread has built
        // previewRenderer, so a click before that leaves skinStyle on its old mode.
        if (settingView.capitalOn) {
            settingView.capitalOn = false;

            settingView.capitalImage.setImageResource(R.drawable.switch_off);
            if (settingView.previewRenderer != null) {
                settingView.skinStyle.setMode(0);
                settingView.previewDataMap = settingView.previewRenderer.applyOrientation(0);
                settingView.preView.setElements(settingView.previewDataMap);
            }
        } else {
            settingView.capitalOn = true;
            settingView.capitalImage.setImageResource(R.drawable.switch_on);
            if (settingView.previewRenderer != null) {
                settingView.skinStyle.setMode(1);
                settingView.previewDataMap = settingView.previewRenderer.applyOrientation(1);
                settingView.preView.setElements(settingView.previewDataMap);
            }
        }
    }

}
