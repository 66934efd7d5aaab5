/*
 * Specialises ThemeStyleParser to build a ForeState. begin installs a ForeState in the shared
 * themeStyle field, FORE_STATE attaches a StateStyle found through config, and STYLE and Type fall
 * through to the base handling.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.inputmethod.service.data.module.theme.ForeState;
import com.iflytek.inputmethod.service.data.module.theme.StateStyle;
import com.iflytek.inputmethod.service.data.module.theme.ThemeComponent;

/**
 * 类ForeStateParser的定义
 * 
 */
public final class ForeStateParser extends ThemeStyleParser
{
    @Override
    protected final Object finish()
    {
        return (ForeState) prepare();
    }

    @Override
    protected final ThemeComponent prepare()
    {
        // The cast holds only because begin stored a ForeState; prepare and finish both return
        // that object.
        return (ForeState) themeStyle;
    }

    @Override
    public final void begin()
    {
        themeStyle = new ForeState();
    }

    @Override
    protected final boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("FORE_STATE"))
        {
            // The lookup uses type 19. An unknown name leaves the state unset, and config must
            // already be set here.
            Object obj = this.config.getObject(19, value);
            if (obj != null)
            {
                ((ForeState) themeStyle).setState((StateStyle) obj);
            }
        }
        else
        {
            return super.addEntry(key, value);
        }

        return true;
    }
}
