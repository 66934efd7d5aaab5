package com.iflytek.inputmethod.service.data.module.emoji;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;

/**
 * Fills one support item from a section named by the config's support keys. Unknown keys return
 * false.
 */
public final class EmojiSupportItemParser extends BaseTask
{

    public EmojiSupportItemParser()
    {
    }

    protected final Object finish()
    {
        return supportItem;
    }

    public final void begin()
    {
        supportItem = new EmojiConfigItem.EmojiSupportItem();
    }

    protected final boolean addEntry(String s, String s1)
    {
        if(s.equalsIgnoreCase("DIR"))
            supportItem.setLayoutDir(s1);
        else
        if(s.equalsIgnoreCase("NAME"))
            supportItem.setName(s1);
        else
        if(s.equalsIgnoreCase("SUPPORT"))
            supportItem.setPackageName(s1);
        else
        if(s.equalsIgnoreCase("SUPPORT_VERSION_MIN"))
            supportItem.setMinVersion(NumberUtils.decodeInt(s1));
        else
            return false;
        return true;
    }

    private EmojiConfigItem.EmojiSupportItem supportItem;
}
