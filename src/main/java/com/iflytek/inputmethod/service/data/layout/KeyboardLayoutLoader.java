/*
 * Loads one keyboard layout type. The constructor maps seven store ids to the same global.ini in
 * the portrait folder of that layout type, and initialize registers the parser task that fills
 * each store. Store 11 builds backgrounds, 10 text styles, 5 elements via ParserDispatcher, 6 via
 * ParserFactory, 28 and 29 widget sets and widgets, and 37 key styles. Caching is enabled and a
 * Context is required.
 */
package com.iflytek.inputmethod.service.data.layout;

import android.content.Context;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.inputmethod.service.data.parse.element.ParserDispatcher;
import com.iflytek.inputmethod.service.data.parse.element.ParserFactory;

import java.io.File;

public final class KeyboardLayoutLoader extends ConfigLoader{
    private Context context;

    public KeyboardLayoutLoader(Context context, int layoutType){
        this.context = context;
        // For layoutType 2 the path is "layout", the platform separator, then "2/port/global.ini".
        final String glovalPath = "layout" + File.separator
                + layoutType + "/port/global.ini";
        addPath(11, glovalPath);
        addPath(10, glovalPath);
        addPath(5, glovalPath);
        addPath(6, glovalPath);
        addPath(28, glovalPath);
        addPath(29, glovalPath);
        addPath(37, glovalPath);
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
        registerTask(11, new BackgroundParser());
        registerTask(10, new TextStyleParser());
        registerTask(5, new ParserDispatcher());
        registerTask(6, new ParserFactory());
        registerTask(28, new WidgetSetParser());
        registerTask(29, new WidgetParser());
        registerTask(37, new KeyStyleParser());
    }

    @Override
    protected final boolean needsContext() {
        return true;
    }
}
