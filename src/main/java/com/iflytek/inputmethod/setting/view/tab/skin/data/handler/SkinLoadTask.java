/*
 * Parses each given skin zip on a worker thread and passes every parsed one, tagged with the
 * caller's type code, to onSkinDataLoaded, which posts it to the manager's handler. Paths that
 * fail to parse are skipped silently.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.handler;

import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SettingThemeData;

import java.util.ArrayList;

final class SkinLoadTask implements Runnable {
    final SkinDataManager manager;
    final ArrayList skinPaths;

    final int type;

    SkinLoadTask(SkinDataManager manager, ArrayList skinPaths, int type) {
        this.manager = manager;
        this.skinPaths = skinPaths;
        this.type = type;
    }

    @Override
    public void run() {
        // The list must hold only Strings, since each element is cast as the loop reads it.
        for (String skinpath : (ArrayList<String>) skinPaths) {
            ThemeInfo data = ThemeInfo
                    .loadFromZip(skinpath);
            if (data != null) {
                SettingThemeData details = new SettingThemeData(data, skinpath,
                        type);
                details.setPath(skinpath);
                manager.onSkinDataLoaded(details);
            }
        }
    }
}
