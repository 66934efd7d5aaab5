/*
 * Builds a StateStyle holding three TextStyles resolved by name through config: VALID goes to
 * setColor, INVALID to setFontSize and FIXED to setStyle.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.element.TextStyle;
import com.iflytek.inputmethod.service.data.module.theme.StateStyle;

/**
 * 类StateStyleParser的定义
 * 
 */
public final class StateStyleParser extends AbstractParsedTask
{
    private StateStyle stateStyle;

    @Override
    protected final Object finish()
    {
        return stateStyle;
    }

    /**
     * 构件
     */
    @Override
    public final void begin()
    {
        // A new StateStyle is made on each begin, so each block yields its own object.
        stateStyle = new StateStyle();
    }

    /**
     * 添加实体类
     */
    @Override
    protected final boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("VALID"))
        {
            // All three keys use lookup type 23 and cast the result to TextStyle; an unresolved
            // name leaves the slot unchanged.
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                stateStyle.setColor((TextStyle) obj);
            }
        }
        else if (key.equalsIgnoreCase("INVALID"))
        {
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                stateStyle.setFontSize((TextStyle) obj);
            }
        }
        else if (key.equalsIgnoreCase("FIXED"))
        {
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                stateStyle.setStyle((TextStyle) obj);
            }
        }

        // Other keys are ignored. config must be non-null whenever one of the three keys appears.
        return true;
    }
}
