/*
 * Builds a StateList from two keys, each naming a ButtonState that is looked up through config.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.theme.ButtonState;
import com.iflytek.inputmethod.service.data.module.theme.StateList;

/**
 * 类StateListParser的定义
 * 
 */
public final class StateListParser extends AbstractParsedTask
{
    // 保存当前对象
    StateList stateList;

    @Override
    protected final Object finish()
    {
        return stateList;
    }

    @Override
    public final void begin()
    {
        stateList = new StateList();
    }

    @Override
    protected final boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("FORE_STATE"))
        {
            // FORE_STATE fills the label style and BACK_STATE the state style, both through lookup
            // type 21. A name that resolves to nothing leaves its slot unset, and config is used
            // without a null check, so it must be set before entries arrive.
            Object obj = this.config.getObject(21, value);
            if (obj != null)
            {
                stateList.setLabelStyle((ButtonState) obj);
            }
        }
        else if (key.equalsIgnoreCase("BACK_STATE"))
        {
            Object obj = this.config.getObject(21, value);
            if (obj != null)
            {
                stateList.setStateStyle((ButtonState) obj);
            }
        }

        return true;
    }
}
