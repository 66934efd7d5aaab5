/*
 * Builds an ImageColor. IMAGE_COLOR is read with ValueParser.parseSize into its color, other keys
 * go to ThemeStyleParser, and the inherited finish returns the ImageColor that begin stored.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.inputmethod.service.data.module.theme.ImageColor;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * 类ImageColorParser的定义
 * 
 */
public final class ImageColorParser extends ThemeStyleParser
{
    @Override
    public final void begin()
    {
        themeStyle = new ImageColor();
    }

    @Override
    protected final boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("IMAGE_COLOR"))
        {
            ((ImageColor) themeStyle).setColor(ValueParser.parseSize(value));
        }
        else
        {
            return super.addEntry(key, value);
        }

        return true;
    }
}
