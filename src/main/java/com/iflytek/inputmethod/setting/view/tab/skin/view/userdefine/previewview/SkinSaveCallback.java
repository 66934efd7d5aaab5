/*
 * Waits for a state change from the main service after a generated skin has been recorded. It then
 * hands the saved LocalSkinData to the settings page through onSkinSelected; the other
 * StatusCallback methods do nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import com.iflytek.inputmethod.service.data.ipc.StatusCallback;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;

final class SkinSaveCallback implements StatusCallback {
    final LocalSkinData skinData;

    final UserDefSkinSettingView settingView;

    SkinSaveCallback(UserDefSkinSettingView object, LocalSkinData skinData) {
        this.settingView = object;
        this.skinData = skinData;
    }

    @Override
    public final void setEnabled(boolean enable) {

    }

    @Override
    public final void notifyResult(String action, int result, String description) {

    }

    @Override
    public final void onStateChanged(String name, boolean result) {
        // Both name and result are ignored, so any state change reports the skin.
        settingView.listener.onSkinSelected(skinData);

    }

    @Override
    public final void setEnabledWithMode(boolean enable, int mode) {
    }
}
