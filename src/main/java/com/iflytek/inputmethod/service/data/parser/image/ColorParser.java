/*
 * Builds one TextStyle per entry block. begin creates a fresh instance, addEntry fills it from the
 * BG_COLOR, IMAGE and TEXT_COLOR keys matched case-insensitively, and finish hands back that same
 * instance.
 */
package com.iflytek.inputmethod.service.data.parser.image;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.inputmethod.service.data.module.element.TextStyle;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * 类ColorParser的定义
 * 
 */
public final class ColorParser extends BaseTask
{
    private TextStyle colorDrawable;

    @Override
    protected final Object finish()
    {
        return colorDrawable;
    }

    @Override
    protected final void begin()
    {
        colorDrawable = new TextStyle();
    }

    @Override
    protected final boolean addEntry(String key, String value)
    {
        // Both color keys are read with ValueParser.parseSize. BG_COLOR goes into the height slot
        // and TEXT_COLOR into the width slot, while IMAGE is stored as the raw text value.
        if (key.equalsIgnoreCase("BG_COLOR"))
        {
            // 背景颜色
            colorDrawable.setHeight(ValueParser.parseSize(value));
        }
        else if (key.equalsIgnoreCase("IMAGE"))
        {
            // 图片名称
            colorDrawable.setValue(value);
        }
        else if (key.equalsIgnoreCase("TEXT_COLOR"))
        {
            // 文字颜色
            colorDrawable.setWidth(ValueParser.parseSize(value));
        }

        // Returns false for every key, matched or not, unlike the other parsers here, which return
        // true.
        return false;
    }
}
