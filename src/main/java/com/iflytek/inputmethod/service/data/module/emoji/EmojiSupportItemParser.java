/*
 * Parses one support section into an EmojiConfigItem.EmojiSupportItem. begin creates the item,
 * addEntry fills it, and finish returns it. loadEmojiConfig runs it once per section named in
 * CONTENT.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;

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

    protected final boolean addEntry(String key, String value)
    {
        // Keys match without regard to case, and unknown keys return false. SUPPORT fills the
        // package name, and SUPPORT_VERSION_MIN is decoded to an int.
        if(key.equalsIgnoreCase("DIR"))
            supportItem.setLayoutDir(value);
        else
        if(key.equalsIgnoreCase("NAME"))
            supportItem.setName(value);
        else
        if(key.equalsIgnoreCase("SUPPORT"))
            supportItem.setPackageName(value);
        else
        if(key.equalsIgnoreCase("SUPPORT_VERSION_MIN"))
            supportItem.setMinVersion(NumberUtils.decodeInt(value));
        else
            return false;
        return true;
    }

    private EmojiConfigItem.EmojiSupportItem supportItem;
}
