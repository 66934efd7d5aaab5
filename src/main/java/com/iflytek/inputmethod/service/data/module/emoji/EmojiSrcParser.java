package com.iflytek.inputmethod.service.data.module.emoji;

import com.iflytek.common.cache.task.BaseTask;

/**
 * Keeps only the src value. begin does not reset it, so a section without src returns the previous
 * value.
 */
public final class EmojiSrcParser extends BaseTask
{

    public EmojiSrcParser()
    {
    }

    protected final Object finish()
    {
        return src;
    }

    public final void begin()
    {
    }

    protected final boolean addEntry(String s, String s1)
    {
        boolean flag = false;
        if(s.equalsIgnoreCase("src"))
        {
            src = s1;
            flag = true;
        }
        return flag;
    }

    private String src;
}
