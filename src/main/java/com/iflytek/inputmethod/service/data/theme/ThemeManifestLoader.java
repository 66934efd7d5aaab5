/*
 * Loads the theme list from "theme/thememanifest.ini". The path is relative, and needsContext is
 * always true, so the file is read through the context. loadThemeManifest points tasks 25 and 26
 * at that file and requests the "Theme_Manifest" section. ThemeSetParser under id 25 parses that
 * section and resolves each entry through ThemeInfoParser under id 26.
 */
package com.iflytek.inputmethod.service.data.theme;

import android.content.Context;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.inputmethod.service.data.module.theme.ThemeRegistry;

import java.io.File;

/**
 * <p>
 * Classname: ThemeManifestLoader.java.
 * </p>
 * <p>
 * Description:皮肤套装加载器
 * </p>
 */
public final class ThemeManifestLoader extends ConfigLoader {
    private Context context;

    public ThemeManifestLoader(final Context context) {
        this.context = context;
    }

    @Override
    protected final void initialize() {
        registerTask(25, new ThemeSetParser()); // 注册主题列表解析器
        registerTask(26, new ThemeInfoParser()); // 注册主题解析器
    }

    @Override
    protected final boolean needsContext() {
        return true;
    }

    /**
     * <p>
     * Description:加载主题列表
     * </p>
    
     * @return ThemeRegistry
     */
    public final ThemeRegistry loadThemeManifest() {
        final String root = "theme" + File.separator + "thememanifest.ini"; // thememanifest
        addPath(25, root);
        addPath(26, root);

        // 获取thememanifest.ini中的内容
        final Object item = getObject(25, "Theme_Manifest");
        // Returns whatever task 25 produced, or null when the section is not found.
        return (item != null ? (ThemeRegistry) item : null);
    }

    @Override
    protected final Context getContext() {
        return context;
    }
}
