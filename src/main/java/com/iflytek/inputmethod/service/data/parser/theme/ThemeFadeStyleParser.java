/*
 * Builds a ThemeFade through the ThemeStyleParser path. begin installs a ThemeFade in themeStyle,
 * three keys attach TextStyles resolved through config, and STYLE and Type go to the base class.
 * UP_FADE_STYLE becomes the start, DOWN_FADE_STYLE the end and SEPARATOR_STYLE the middle.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.inputmethod.service.data.module.element.TextStyle;
import com.iflytek.inputmethod.service.data.module.theme.ThemeComponent;
import com.iflytek.inputmethod.service.data.module.theme.ThemeFade;

/**
 * 类ThemeFadeStyleParser的定义
 * 
 */
public final class ThemeFadeStyleParser extends ThemeStyleParser
{
    @Override
    protected final Object finish()
    {
        return (ThemeFade) prepare();
    }

    @Override
    protected final ThemeComponent prepare()
    {
        // Overridden only to narrow the type; it returns the same object that begin created.
        return (ThemeFade) themeStyle;
    }

    @Override
    public final void begin()
    {
        themeStyle = new ThemeFade();
    }

    @Override
    protected final boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("UP_FADE_STYLE"))
        {
            // Each of the three lookups uses type 23. An unresolved name leaves that part unset,
            // and config must be set before entries arrive.
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                ((ThemeFade) themeStyle).setStart((TextStyle) obj);
            }
        }
        else if (key.equalsIgnoreCase("DOWN_FADE_STYLE"))
        {
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                ((ThemeFade) themeStyle).setEnd((TextStyle) obj);
            }
        }
        else if (key.equalsIgnoreCase("SEPARATOR_STYLE"))
        {
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                ((ThemeFade) themeStyle).setMiddle((TextStyle) obj);
            }
        }
        else
        {
            // Unmatched keys reach ThemeStyleParser, which handles STYLE and Type and returns
            // true.
            return super.addEntry(key, value);
        }

        return true;
    }
}
