/*
 * Runs after storage permission is granted for the import entry and opens a plugin screen for one
 * fixed plugin id through the tab's launchActivity. If the settings store does not report that id
 * as blocked, the detail screen gets the id as an extra. Otherwise, the default screen gets it
 * inside a bundle, with view type 3.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.inputmethod.permission.PermissionCallback;
import com.iflytek.inputmethod.plugin.view.PluginDefaultActivity;
import com.iflytek.inputmethod.plugin.view.PluginDetailActivity;

/**
 * 点击导入皮肤，授权后处理事件.
 */
final class PluginPermissionCallback implements PermissionCallback {
    final LocalSkinTabView view;

    PluginPermissionCallback(LocalSkinTabView localSkinTabView) {
        super();
        this.view = localSkinTabView;
    }

    @Override
    public final void onGranted() {
        if (!view.settingsStore.isBlocked("d10ba3a0-03e2-11e3-8ffd-0800200c9a66")) {
            Intent detailIntent = new Intent(view.context,
                    PluginDetailActivity.class);
            detailIntent.putExtra("ID",
                    "d10ba3a0-03e2-11e3-8ffd-0800200c9a66");
            view.launchActivity(detailIntent);

        } else {
            Intent intent = new Intent(view.context,
                    PluginDefaultActivity.class);
            Bundle defaultBundle = new Bundle();
            defaultBundle.putString("ID",
                    "d10ba3a0-03e2-11e3-8ffd-0800200c9a66");
            defaultBundle.putInt("plugin_view_type", 3);
            intent.putExtra("plugin_default_bundle", defaultBundle);
            view.launchActivity(intent);

        }
    }
}
