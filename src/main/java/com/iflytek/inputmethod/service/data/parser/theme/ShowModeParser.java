/*
 * Builds a HighlightCandidate through the ThemeStyleParser path. begin installs it in themeStyle,
 * SHOW_MODE and ZOOM_RECT set its highlight type and rectangle, and STYLE and Type are left to the
 * base class.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.inputmethod.service.data.module.candidatelayout.HighlightCandidate;
import com.iflytek.inputmethod.service.data.module.theme.ThemeComponent;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * 类ShowModeParser的定义
 * 
 */
public final class ShowModeParser extends ThemeStyleParser
{

    @Override
    protected final Object finish()
    {
        return (HighlightCandidate) prepare();
    }

    @Override
    public final void begin()
    {
        themeStyle = new HighlightCandidate();
    }

    @Override
    protected final ThemeComponent prepare()
    {
        return (HighlightCandidate) themeStyle;
    }

    @Override
    protected final boolean addEntry(String key, String value)
    {
        // SHOW_MODE is read as an integer and ZOOM_RECT with ValueParser.parseRectF. Both branches
        // cast themeStyle, so begin must have run first.
        if (key.equalsIgnoreCase("SHOW_MODE"))
        {
            ((HighlightCandidate) themeStyle).setHighlightType(ValueParser.parseInt(value));
        }
        else if (key.equalsIgnoreCase("ZOOM_RECT"))
        {
            ((HighlightCandidate) themeStyle).setHighlightRect(ValueParser.parseRectF(value));
        }
        else
        {
            return super.addEntry(key, value);
        }

        return true;
    }
}
