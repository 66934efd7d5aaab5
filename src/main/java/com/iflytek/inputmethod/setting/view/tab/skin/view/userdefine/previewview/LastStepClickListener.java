/*
 * Passes a tap on the last-step button straight to the settings page callback's onReset, with no
 * state change in this view.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.view.View;

final class LastStepClickListener implements View.OnClickListener {
    final UserDefSkinSettingView settingView;

    LastStepClickListener(UserDefSkinSettingView object) {
        this.settingView = object;
    }

    @Override
    public final void onClick(View view) {
        settingView.listener.onReset();
    }
}
