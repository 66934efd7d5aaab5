/*
 * Task that keeps only the "src" value of a section and returns it from finish. EmojiDataLoader
 * registers it as type 3, and EmojiItemParser's IMAGE lookup uses it.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

import com.iflytek.common.cache.task.BaseTask;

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

    protected final boolean addEntry(String key, String value)
    {
        boolean handled = false;
        // Only the key "src", in any case, is accepted. Every other key returns false.
        if(key.equalsIgnoreCase("src"))
        {
            src = value;
            handled = true;
        }
        return handled;
    }

    private String src;
}
