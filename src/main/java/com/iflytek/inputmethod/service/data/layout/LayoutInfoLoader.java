/*
 * Loads the screen configuration from layout/info.ini. loadLayoutInfo maps stores 7, 8 and 9 to
 * that file, registers it for multi-path loading, reads the "Layout_Info" section through store 7,
 * and then clears the caches. Parsing store 7 pulls layout types from store 8, which in turn pulls
 * slip status sets from store 9.
 */
package com.iflytek.inputmethod.service.data.layout;

import android.content.Context;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ScreenConfig;

import java.io.File;

/**
 * layout info loader
 */
public final class LayoutInfoLoader extends ConfigLoader {
    private Context context;

    public LayoutInfoLoader(Context context) {
        this.context = context;
    }

    public final ScreenConfig loadLayoutInfo() {
        String dir = "layout" + File.separator + "info.ini";
        addPath(7, dir);
        addPath(8, dir);
        addPath(9, dir);
        // Earlier multi-path registrations are cleared first, so only info.ini is registered.
        clearMultiPaths();
        registerMultiPath(dir);

        // load obj
        Object item = getObject(7, "Layout_Info");
        // A missing section is fatal and is raised as an unchecked exception.
        if(item == null){
            throw new RuntimeException("Fatal Error: Parsed layout info is null...");
        }

        // release memory
        clearCache();
        clearMapCache();
        return (ScreenConfig) item;
    }

    @Override
    public final boolean isCacheEnabled() {
        return true;
    }

    @Override
    public final Context getContext() {
        return context;
    }

    @Override
    protected final void initialize() {
        registerTask(7, new LayoutInfoParser());
        registerTask(8, new LayoutParser());
        registerTask(9, new LayoutListParser());
    }

    @Override
    protected final boolean needsContext() {
        return true;
    }
}
