/*
 * Builds a ButtonState whose five slots, NORMAL, PRESSED, SELECTED, FOCUSED and DISABLED, each
 * hold a TextStyle looked up by name through config. begin must run first to create the
 * ButtonState. config must be set before entries arrive, since every matched key dereferences it
 * without a null check.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.element.TextStyle;
import com.iflytek.inputmethod.service.data.module.theme.ButtonState;

/**
 * 类ButtonStateParser的定义
 * 
 */
public final class ButtonStateParser extends AbstractParsedTask
{
    /**
     * Package-private and replaced on each begin; finish returns the instance being filled.
     */
    ButtonState stateSet;

    @Override
    protected final Object finish()
    {
        return stateSet;
    }

    @Override
    public final void begin()
    {
        stateSet = new ButtonState();
    }

    @Override
    protected final boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("NORMAL"))
        {
            // Each state key treats its value as the name of a type-23 entry and casts the result
            // to TextStyle. An unknown name leaves that state as it was, so a repeated key
            // overwrites an earlier one only when its name resolves.
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                stateSet.setNormal((TextStyle) obj);
            }
        }
        else if (key.equalsIgnoreCase("PRESSED"))
        {
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                stateSet.setPressed((TextStyle) obj);
            }
        }
        else if (key.equalsIgnoreCase("SELECTED"))
        {
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                stateSet.setSelected((TextStyle) obj);
            }
        }
        else if (key.equalsIgnoreCase("FOCUSED"))
        {
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                stateSet.setFocused((TextStyle) obj);
            }
        }
        else if (key.equalsIgnoreCase("DISABLED"))
        {
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                stateSet.setDisabled((TextStyle) obj);
            }
        }

        // Unmatched keys are ignored, and true is returned for every key.
        return true;
    }
}
