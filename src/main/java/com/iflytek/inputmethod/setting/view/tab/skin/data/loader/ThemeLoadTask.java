/*
 * Runs a full theme load in fixed order: two import entries, user skins, converted skins, manifest
 * themes, the installed theme, downloaded themes, themes found in the download folders, then
 * status 0. Cancellation is checked between stages, so a cancel ends the load after the current
 * stage and suppresses the status.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.loader;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.plugin.entity.constants.PluginPaths;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinPathHelper;
import com.iflytek.inputmethod.setting.view.tab.skin.data.SkinBitmapLoader;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SettingThemeData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.local.LocalThemeLoader;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinResourcePaths;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;

final class ThemeLoadTask implements Runnable {

    final ThemeSkinLoader loader;

    ThemeLoadTask(ThemeSkinLoader owner) {
        loader = owner;
    }

    @Override
    public final void run() {
        String label_sel;
        String label_import;
        // One of two label pairs is chosen by whether a plugin file from PluginPaths exists; the
        // entry types 273 and 274 stay the same either way.
        if (FileHelper.fileExists(PluginPaths.getSogouSgaPath())) {
            label_sel = loader.context.getString(R.string.theme_import_from_pic);
            label_import = loader.context.getString(R.string.theme_import_from_other_ime);
        } else {
            label_sel = loader.context.getString(R.string.theme_import_from_take_photo);
            label_import = loader.context.getString(R.string.theme_import_from_album);
        }
        SettingThemeData selData = new SettingThemeData();
        selData.setType(273);
        selData.setName(label_sel);
        // These two entries are sent before any cancel check and with no null check, so the
        // listener must be set before start.
        loader.listener.onSkinDataLoaded(selData);
        SettingThemeData importData = new SettingThemeData();
        importData.setType(274);
        importData.setName(label_import);
        loader.listener.onSkinDataLoaded(importData);
        if (!loader.cancelled) {
            loader.loadUserSkins();
            if (!loader.cancelled) {
                String convertAssetDir = "skin" + File.separator + SkinPathHelper.skinConvertPath;
                // Names come from listSkinFiles on the relative skin path, while loadThemes opens
                // them under SkinPathHelper.getSkinDir(); both use the same convert sub-path.
                String[] convertFiles = SkinBitmapLoader.listSkinFiles(loader.context, convertAssetDir, ".it", 276);
                if (convertFiles != null) {
                    loader.loadThemes(convertFiles, SkinPathHelper.getSkinDir() + File.separator + SkinPathHelper.skinConvertPath, 276);
                }
                if (!loader.cancelled) {
                    loader.loadItems();
                    if (!loader.cancelled) {
                        // Runs after the user, converted and manifest stages, so the installed
                        // theme is added only when none of them matched the current ID.
                        loader.checkCurrentSkin();
                        if (!loader.cancelled) {
                            loader.loadDownloadedSkins();
                            if (!loader.cancelled) {
                                String themeDir = SkinResourcePaths.SKIN_DIR_WITH_SEPARATOR + "theme";
                                new LocalThemeLoader(loader).sync(ThemeSkinLoader.DOWNLOAD_DIRS, themeDir, ".it");
                                if (!loader.cancelled) {
                                    // Status comes last so notifyStatus sees currentFound after
                                    // every source has been scanned.
                                    loader.notifyStatus(0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
