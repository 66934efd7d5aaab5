/*
 * Picks up theme files from outside folders. sync lists matching files in each source folder,
 * parses each with ThemeFileUtils against the target folder, and hands each successful result to
 * ThemeSkinLoader.addTheme. The path passed on is built from the target folder and the theme's
 * description, not from the source file name.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.local;

import android.util.Pair;

import com.iflytek.common.util.device.PathUtil;
import com.iflytek.inputmethod.service.assist.sync.DirectorySync;
import com.iflytek.inputmethod.service.assist.sync.SyncEntry;
import com.iflytek.inputmethod.service.data.module.theme.ThemeFileUtils;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.setting.view.tab.skin.data.loader.ThemeSkinLoader;

import java.io.File;

public final class LocalThemeLoader extends DirectorySync {

    private ThemeSkinLoader skinLoader;
    private ThemeFileUtils themeStore;

    public LocalThemeLoader(ThemeSkinLoader loader) {
        skinLoader = loader;
        themeStore = new ThemeFileUtils();
    }

    /**
     * Wraps a theme zip in a SyncEntry with its description and minimum app version; returns null
     * when the zip cannot be read as a theme.
     */
    @Override
    protected final SyncEntry loadEntry(String path) {
        ThemeInfo theme = ThemeInfo.loadFromZip(path);
        return theme != null ? new SyncEntry(this, theme.getDescription(), theme.getMinAppVersion(), theme) : null;
    }

    @Override
    protected final void storeEntry(String dir, String fileName, Object entry) {
        skinLoader.addTheme((ThemeInfo) entry, dir + File.separator + fileName);
    }

    @Override
    public final void sync(String[] dirs, String targetDir, String extension) {
        // The scan never checks cancellation; after a cancel it keeps going and addTheme simply
        // stops delivering.
        for (String sourceDir : dirs) {
            String[] files = PathUtil.listFilesMatching(sourceDir, extension);
            if (files != null && files.length > 0) {
                for (String fileName : files) {
                    Pair parseResult = ThemeFileUtils.parseThemeFile(null, sourceDir + File.separator + fileName, targetDir, null);
                    // Only status 0 with a non-null ThemeInfo counts as success; anything else is
                    // skipped silently. For example, description "Ocean" and target "/s/theme"
                    // give "/s/theme/Ocean.it".
                    if (((Integer) parseResult.first).intValue() == 0 && parseResult.second != null) {
                        storeEntry(targetDir, ((ThemeInfo) parseResult.second).getDescription() + ".it", parseResult.second);
                    }
                }
            }
        }
    }
}
