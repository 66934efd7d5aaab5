/*
 * Loads a theme's ThemeInfo from the theme_info.ini file in a chosen directory. loadPath sets the
 * directory, then loadThemeInfo clears the loader, registers that file under type 27 and asks for
 * its THEME_INFO entry. The ThemeInfoParser registered in initialize turns that entry into a
 * ThemeInfo.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;

import java.io.File;

/**
 * 类ThemeLoader的定义
 *
 */
public final class ThemeLoader extends ConfigLoader
{
    private String themeDir;

    public final void loadPath(String path)
    {
        // Must be set before loadThemeInfo. Otherwise the path is built from null and starts with
        // the text "null" followed by the separator.
        themeDir =  path;
    }

    public final ThemeInfo loadThemeInfo()
    {
        clearCache();
        clearMapCache();
        clearPaths();

        addPath(27, themeDir + File.separator + "theme_info.ini");
        Object obj = getObject(27, "THEME_INFO");
        // Null when no THEME_INFO entry comes back.
        return obj != null ? (ThemeInfo)obj : null;
    }

    @Override
    protected final boolean needsContext()
    {
        return false;
    }

    @Override
    protected final void initialize()
    {
        registerTask(27, new ThemeInfoParser());
    }
}
