/*
 * Turns the skin broadcasts registered in SkinDataManager.onStart into calls on that manager.
 * Theme-click and local-add paths are parsed on a worker through loadSkinsInBackground. A local
 * delete removes the entry from the shared localSkinStore, and a local enable forwards the id to
 * the skin-name callbacks. A user-defined skin is parsed here and handed to sendLocalSkinUpdate.
 * Each branch ignores a broadcast whose extra is missing or empty.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SettingThemeData;

import java.util.ArrayList;

/**
 * 描述:皮肤的广播接收区
 */
final class SkinActionReceiver extends BroadcastReceiver {
    final SkinDataManager manager;

    SkinActionReceiver(SkinDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.iflytek.inputmethod.enable.theme.click"
                .equals(action)) {
            // Each path is parsed later on a worker thread; 276 is passed through unchanged as the
            // type code of every resulting SettingThemeData.
            ArrayList<String> packages = intent
                    .getStringArrayListExtra("theme_path");
            if (packages != null && !packages.isEmpty()) {
                manager.loadSkinsInBackground(
                        packages,
                        276);
            }
        } else if ("com.iflytek.inputmethod.addskin.local".equals(action)) {
            // 本地添加皮肤广播
            ArrayList<String> packages = intent
                    .getStringArrayListExtra("key_local_add_skin_paths");
            if (packages != null && !packages.isEmpty()) {
                manager.loadSkinsInBackground(
                        packages,
                        280);
                // Listeners get onCode(16) right away, while the parsed skins reach the store
                // later, one by one, through handler event 1.
                manager.notifyListenersUpdated();
            }
        } else if ("com.iflytek.inputmethod.deleteskin.local".equals(action)) {
            // 删除本地广播
            SettingThemeData data = intent
                    .getParcelableExtra("key_local_delete_skin_info");
            if (data != null) {
                // The store changes here on the receiver's thread, before listeners are told
                // through onCode(16).
                manager.localSkinStore.removeLocalSkinData(data);
                manager.notifyListenersUpdated();
            }
        } else if ("com.iflytek.inputmethod.enableskin.local".equals(action)) {
            String id = intent
                    .getStringExtra("key_local_enable_skin_id");
            if (!TextUtils.isEmpty(id)) {
                manager.notifySkinEnabled(id);
            }
        } else if ("com.iflytek.inputmethod.add.userdefine.skin".equals(action)) {
            // 更新自定义添加进来的主题
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String fileName = bundle
                        .getString("id");
                String path = bundle
                        .getString("itpath");
                if (path != null) {
                    // The zip is parsed on the receiving thread, and a null result drops the
                    // broadcast without notice.
                    ThemeInfo data = ThemeInfo
                            .loadFromZip(path);
                    if (data != null) {
                        LocalSkinData details = new SettingThemeData(data,
                                path, 275);
                        details.setPath(path);
                        // The id comes from the "id" extra, not from the parsed theme; handler
                        // event 7 then stores the skin and writes this id to setting 20502.
                        details.setId(fileName);
                        manager.sendLocalSkinUpdate(details);
                    }
                }
            }
        }
    }
}
