/*
 * Loads every theme source for the theme list and emits each as a SettingThemeData whose type code
 * marks its source: 275 for user_define files, 276 for converted files, 278 for manifest themes
 * (277 for the default), 279 for the installed theme and 280 for downloaded or imported themes.
 * Each key is compared with the saved current ID and any match is recorded in currentFound. If
 * nothing matches, notifyStatus writes back the default theme's key. setInputService must be
 * called before start, because the load reads settings through inputService.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.loader;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.inputmethod.service.data.theme.ThemeManifestLoader;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinDirectories;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.service.data.module.theme.ThemeItem;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.view.tab.skin.data.SkinBitmapLoader;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinDataListener;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SettingThemeData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinResourcePaths;

import java.io.File;
import java.util.ArrayList;

public final class ThemeSkinLoader extends BaseSkinLoader {
    /**
     * Evaluated once at class initialization, which fixes the external storage root at that point;
     * LocalThemeLoader.sync scans each folder for .it files and skips any folder that yields no
     * listing.
     */
    static final String[] DOWNLOAD_DIRS = new String[]{Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/QQfile_recv",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/我的下载/浏览器应用", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download", Environment.getExternalStorageDirectory().getAbsolutePath() + "/download", Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCDownloads", Environment.getExternalStorageDirectory().getAbsolutePath() + "/QQBrowser/安装包",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/flyflow/downloads", Environment.getExternalStorageDirectory().getAbsolutePath() + "/360Browser/download", Environment.getExternalStorageDirectory().getAbsolutePath() + "/apc/ApcBrowser/downloads", Environment.getExternalStorageDirectory().getAbsolutePath() + "/huohoubrowser/downloads", Environment.getExternalStorageDirectory().getAbsolutePath() + "/MxBrowser/Downloads", Environment.getExternalStorageDirectory().getAbsolutePath() + "/TTDownload", Environment.getExternalStorageDirectory().getAbsolutePath() + "/kbrowser_fast/download/App", Environment.getExternalStorageDirectory().getAbsolutePath() + "/ydBrowser/download", Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/2345浏览器下载/安装包", Environment.getExternalStorageDirectory().getAbsolutePath() + "/kbrowser/download/other", Environment.getExternalStorageDirectory().getAbsolutePath() + "/TTDownload/other", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/2345浏览器下载/其他", Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyCollections/Others"};
    /**
     * Holds the manifest theme flagged as default; if several are flagged, the last one wins. If
     * none is flagged it stays null and no fallback is written.
     */
    private SettingThemeData currentTheme;
    /**
     * Must be set before loading, because loadItems and loadUserSkins call it without a null
     * check.
     */
    private MainServiceClient inputService;

    public ThemeSkinLoader(Context context, SkinDataListener listener) {
        super(context, listener);
    }

    @Override
    public final void cancel() {
        super.cancel();
    }

    public final void setInputService(MainServiceClient inputService) {
        this.inputService = inputService;
        // A null service leaves currentSkinName as it was.
        if (this.inputService != null) {
            // Setting 20496 holds the current theme's ID; asset, zip and added themes match it
            // ignoring case, the installed theme only exactly.
            currentSkinName = this.inputService.getStringSetting(20496);
        }
    }

    @Override
    protected final void scheduleLoad() {
        resetState();
        pendingTask = new ThemeLoadTask(this);
        TaskRunner.execute(pendingTask);
    }

    @Override
    protected final void loadItems() {
        ArrayList<ThemeItem> themeItems = new ThemeManifestLoader(context).loadThemeManifest().getThemes();
        if (themeItems != null) {
            for (ThemeItem themeItem : themeItems) {
                String themeKey = themeItem.key;
                String removeKeysSetting = inputService.getStringSetting(20498);
                boolean needRemove = false;
                // 跳过设置中以逗号列出的主题
                if (!TextUtils.isEmpty(removeKeysSetting)) {
                    String[] removeKeys = StringUtils.splitWithEscape(removeKeysSetting, ',');
                    if (removeKeys != null) {
                        for (int i = 0; i < removeKeys.length; i++) {
                            // The match is exact and case-sensitive; for example, the list
                            // "blue,red" drops key "red" but not "Red".
                            if (removeKeys[i].equals(themeKey)) {
                                needRemove = true;
                                break;
                            }
                        }
                    }
                }
                if (!needRemove) {
                    String path = themeItem.path;
                    boolean isDefault = themeItem.defaultTheme;
                    new StringBuilder("theme").append(File.separator).append(path);
                    ThemeInfo theme = ThemeInfo.loadFromAssets(path, context);
                    if (theme != null) {
                        // Manifest items start as type 278; only the default one is retyped to 277
                        // and kept as the fallback in currentTheme.
                        SettingThemeData item = new SettingThemeData(theme, path, 278);
                        item.setAssetPath(path);
                        item.setPreviewPath(SkinBitmapLoader.joinPaths("theme", path, theme.getIconPath()));
                        if (isDefault) {
                            currentTheme = item;
                            item.setType(277);
                        }
                        // A case-insensitive match here makes checkCurrentSkin skip the installed
                        // theme later.
                        if (currentSkinName != null && currentSkinName.equalsIgnoreCase(item.getSkinKey())) {
                            currentFound = true;
                        }
                        if (!(listener == null || cancelled)) {
                            listener.onSkinDataLoaded(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final void checkCurrentSkin() {
        // Runs only when no earlier stage matched. The installed theme is listed only if its key
        // equals the saved ID exactly, so an installed theme that is not current never appears
        // from this step.
        if (!currentFound) {
            SettingThemeData item = buildCurrentTheme();
            if (item != null && item.getSkinKey().equals(currentSkinName)) {
                currentFound = true;
                if (listener != null && !cancelled) {
                    listener.onSkinDataLoaded(item);
                }
            }
        }
    }

    /**
     * Returns null when ThemeInfo.loadInstalled yields nothing; otherwise it returns a type 279
     * item whose path is the theme directory and whose preview joins that directory with the icon
     * path. A new object is built on every call.
     */
    private SettingThemeData buildCurrentTheme() {
        ThemeInfo theme = ThemeInfo.loadInstalled(context);
        if (theme == null) {
            return null;
        }
        SettingThemeData item = new SettingThemeData(theme, SkinDirectories.getThemeDirectory(context), 279);
        item.setPath(SkinDirectories.getThemeDirectory(context));
        item.setPreviewPath(SkinBitmapLoader.joinPaths(SkinDirectories.getThemeDirectory(context), theme.getIconPath()));
        return item;
    }

    @Override
    protected final void loadDownloadedSkins() {
        // Names are listed from the relative skin/theme path but opened under
        // SKIN_DIR_WITH_SEPARATOR, the same folder ThemeLoadTask passes to LocalThemeLoader.sync
        // as its target.
        String dir = SkinResourcePaths.SKIN_DIR_WITH_SEPARATOR + "theme";
        String[] fileArr = SkinBitmapLoader.listSkinFiles(context, "skin" + File.separator + "theme", ".it", 280);
        if (fileArr != null) {
            loadThemes(fileArr, dir, 280);
        }
    }

    /**
     * Opens each name under dir as a theme zip; for example, dir "/s/theme" and "a.it" give
     * "/s/theme/a.it". Unreadable files are skipped, path and preview both point at the zip, and a
     * cancel ends the scan between files.
     */
    final void loadThemes(String[] files, String dir, int type) {
        int length = files.length;
        for (int i = 0; i < length && !cancelled; i++) {
            String path = dir + File.separator + files[i];
            ThemeInfo theme = ThemeInfo.loadFromZip(path);
            if (theme != null) {
                SettingThemeData item = new SettingThemeData(theme, path, type);
                item.setPath(path);
                item.setPreviewPath(path);
                if (currentSkinName != null && currentSkinName.equalsIgnoreCase(item.getSkinKey())) {
                    currentFound = true;
                }
                if (!(listener == null || cancelled)) {
                    listener.onSkinDataLoaded(item);
                }
            }
        }
    }

    @Override
    protected final void notifyStatus(int status) {
        // If no source matched the saved theme ID, the default asset theme's ID is written back
        // to 20496 before listeners get the status.
        SettingThemeData temp = currentTheme;
        if (!currentFound) {
            if (temp != null) {
                // Replaces a saved ID that no source produced with the default theme's key, so the
                // next load finds a match.
                inputService.setStringSetting(20496, currentTheme.getSkinKey());
            }
        }
        super.notifyStatus(status);
    }

    @Override
    protected final void loadUserSkins() {
        // Files under user_define are loaded as type 275. When there are none, the installed theme
        // stands in, listed only if its key equals setting 20497 rather than the saved current ID.
        String userDefineDir = SkinResourcePaths.SKIN_DIR_WITH_SEPARATOR + "user_define";
        String[] files = SkinBitmapLoader.listSkinFiles(context, "skin" + File.separator + "user_define", ".it", 275);
        if (files != null && files.length != 0) {
            loadThemes(files, userDefineDir, 275);
        } else {
            SettingThemeData item = buildCurrentTheme();
            String customSkinName = inputService.getStringSetting(20497);
            if (item != null && TextUtils.equals(item.getSkinKey(), customSkinName)) {
                // Setting currentFound here makes checkCurrentSkin skip, so the installed theme is
                // not listed twice. It also suppresses the fallback write in notifyStatus, even
                // when the saved current ID differs.
                currentFound = true;
                if (listener != null && !cancelled) {
                    listener.onSkinDataLoaded(item);
                }
            }
        }
    }

    /**
     * Called by LocalThemeLoader for each theme found in the download folders. It builds a type
     * 280 item with path and preview both set to the given path, applies the same case-insensitive
     * current-ID match, and withholds delivery after a cancel.
     */
    public final void addTheme(ThemeInfo theme, String path) {
        SettingThemeData item = new SettingThemeData(theme, path, 280);
        item.setPath(path);
        item.setPreviewPath(path);
        if (currentSkinName != null && currentSkinName.equalsIgnoreCase(item.getSkinKey())) {
            currentFound = true;
        }
        if (listener != null && !cancelled) {
            listener.onSkinDataLoaded(item);
        }
    }
}
