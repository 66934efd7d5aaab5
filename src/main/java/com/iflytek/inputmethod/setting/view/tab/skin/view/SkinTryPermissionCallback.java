/*
 * Continues a tap on an installed skin once storage permission is granted, either by handing off
 * to the panel controller or by checking the skin and waiting for the tab's onName.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Intent;

import com.iflytek.inputmethod.permission.PermissionCallback;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;

/**
 * 点击已安装皮肤，授权后处理事件.
 */
final class SkinTryPermissionCallback implements PermissionCallback {
    /**
     * Holds the index that findSkinIndex returned in onItemClick, not the skin type.
     */
    private final int type;
    final LocalSkinTabView view;
    final String skinName;
    final LocalSkinData skinData;

    SkinTryPermissionCallback(LocalSkinTabView localSkinTabView,
            int type, String skinName, LocalSkinData skinData) {
        super();
        this.view = localSkinTabView;
        this.type = type;
        this.skinName = skinName;
        this.skinData = skinData;
    }

    @Override
    public final void onGranted() {
        // Index 5 asks the panel controller to switch to the theme detail, passing the theme id in
        // an intent as if an activity had returned with request 7424 and result 1. Any other index
        // checks the skin, and if the check passes shows the progress dialog and waits for onName.
        if (this.type == 5) {
            Intent intent = new Intent();
            intent.setAction("com.iflytek.inputmethod.theme.switchto.detail");
            intent.putExtra("ThemeId", this.skinName);
            this.view.skinController.onActivityResult(7424, 1, intent);
        } else {
            boolean assertChecked = view.skinDataManager.checkSkin(skinData
                    .getId(), skinData.getType());
            if (assertChecked) {
                view.awaitingTryResult = true;
                view.showTryDialog();
            }
        }
    }
}
