/*
 * Parses one theme section into a ThemeItem by writing its public fields directly. ID becomes the
 * key, Version becomes the score, Default becomes the default flag and Path is kept as given.
 * Other keys are accepted and ignored. ThemeSetParser picks up the result through task 26.
 */
package com.iflytek.inputmethod.service.data.theme;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.service.data.module.theme.ThemeItem;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * <p>
 * Classname: ThemeInfoParser.java.
 * </p>
 * <p>
 * Description:单个主题解析器
 * </p>
 */
public final class ThemeInfoParser extends BaseTask {
    private ThemeItem themeInfo;//单个主题

    @Override
    protected final Object finish() {
        return themeInfo;
    }

    @Override
    protected final void begin() {
        themeInfo = new ThemeItem();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("ID")) { // 主题ID
            themeInfo.key = value;
        } else if (key.equalsIgnoreCase("Version")) { // 主题版本
            // Version is stored in the score field, not in a version field.
            themeInfo.score = NumberUtils.parseFloatOrZero(value);
        } else if (key.equalsIgnoreCase("Default")) { // 是否为默认主题
            // Only the exact integer 1 marks the theme as the default.
            themeInfo.defaultTheme = (ValueParser.parseInt(value) == 1);
        } else if (key.equalsIgnoreCase("Path")) { // 主题对应路径
            themeInfo.path = value;
        }
        return true;
    }
}
