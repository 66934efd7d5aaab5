/*
 * Runs after storage permission is granted for a user-defined skin entry. It launches action 0 for
 * type 273 and action 1 for other types, on the launcher that onItemClick created before
 * requesting.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import com.iflytek.inputmethod.permission.PermissionCallback;

/**
 * 点击自定义皮肤，授权后处理事件.
 */
final class UserDefinePermissionCallback implements PermissionCallback {
    private final int type;
    final LocalSkinTabView view;

    UserDefinePermissionCallback(LocalSkinTabView localSkinTabView, int type) {
        super();
        this.view = localSkinTabView;
        this.type = type;
    }

    @Override
    public final void onGranted() {
        if (this.type == 273) {
            view.userDefineManager.launchAction(0);
        } else {
            view.userDefineManager.launchAction(1);
        }
    }
}
