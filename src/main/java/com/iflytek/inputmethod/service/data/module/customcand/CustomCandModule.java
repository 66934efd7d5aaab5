/*
 * Config loader for custom candidate styles, with caching off and a Context required. loadPath
 * registers the chosen style's style.ini under id 5. It then requests id 13 with key SUPPORT,
 * which CustomCandLoader parses, resolving each supported item through id 14.
 */
package com.iflytek.inputmethod.service.data.module.customcand;

import android.content.Context;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.inputmethod.service.data.parse.element.ParserDispatcher;

import java.io.File;

public final class CustomCandModule extends ConfigLoader {
    private String styleName;
    private Context context;

    public CustomCandModule(Context context) {
        // the ids match the parsers registered in initialize()
        this.addPath(12, "custom/cand/custom.ini");
        this.addPath(13, "custom/cand/custom.ini");
        this.addPath(14, "custom/cand/custom.ini");
        this.context = context;
    }

    public static void prepare() {
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    protected final void initialize() {
        this.registerTask(12, new CustomCandConfigParser());
        this.registerTask(13, new CustomCandLoader());
        this.registerTask(14, new CustomCandItemParser());
        this.registerTask(5, new ParserDispatcher());
    }

    @Override
    protected final boolean needsContext() {
        return true;
    }

    public final CustomCandData loadPath(String styleName) {
        this.styleName = styleName;
        // With style name x and a '/' separator, the path is custom/cand/x/style.ini.
        addPath(5, "custom/cand" + File.separator + this.styleName + File.separator + "style.ini");
        return (CustomCandData) getObject(13, "SUPPORT");
    }
}
