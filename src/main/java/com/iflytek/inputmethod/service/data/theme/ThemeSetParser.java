/*
 * Parses the theme manifest section into a ThemeRegistry. THEME_SET lists theme section names, and
 * each one is resolved through task 26 into a ThemeItem. Resolved themes are added in listed
 * order, and unresolved names are skipped. Other keys are accepted and ignored.
 */
package com.iflytek.inputmethod.service.data.theme;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.theme.ThemeItem;
import com.iflytek.inputmethod.service.data.module.theme.ThemeRegistry;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * <p>
 * Classname: ThemeSetParser.java.
 * </p>
 * <p>
 * Description:皮肤套装解析器
 * </p>
 */
public final class ThemeSetParser extends AbstractParsedTask {
    /**
     * Package-private, unlike the other parsers' state, so classes in the same package can read it
     * directly.
     */
    ThemeRegistry theme;//皮肤列表

    @Override
    protected final Object finish() {
        return theme;
    }

    @Override
    public final void begin() {
        theme = new ThemeRegistry();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("THEME_SET")) { // 皮肤列表
            final String[] fields = ValueParser.splitEscaped(value, ',');
            if (fields != null) {
                for (int i = 0; i < fields.length; i++) {
                    // Task 26 is registered by ThemeManifestLoader as ThemeInfoParser.
                    final Object item = config.getObject(26, fields[i]); // 调用单个Theme_Info的解析器
                    if (item != null) {
                        theme.addTheme((ThemeItem) item);
                    }
                }
            }
        }
        return true;
    }
}
