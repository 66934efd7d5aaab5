/*
 * Collects the Resolution entry of a block into a ThemePathHolder. begin makes a new holder, every
 * other key is ignored, and finish returns the holder.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.inputmethod.service.data.module.theme.ThemePathHolder;

/**
 * 类ThemeResolutionParser的定义
 * 
 */
public final class ThemeResolutionParser extends BaseTask
{
    private ThemePathHolder resolution;

    @Override
    protected final Object finish()
    {
        return resolution;
    }

    @Override
    protected final void begin()
    {
        resolution = new ThemePathHolder();
    }

    @Override
    protected final boolean addEntry(String strKey, String strValue)
    {
        if (strKey.equalsIgnoreCase("Resolution"))
        {
            // The value is split on commas, with escapes honoured, before being stored as the
            // paths.
            resolution.setPaths(StringUtils.splitWithEscape(strValue, ','));
        }

        return true;
    }
}
