package com.iflytek.inputmethod.service.data.module.emoji;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;

/**
 * Fills an EmojiConfigItem from the INFO section. Keys match case-insensitively and unknown keys
 * return false.
 */
public final class EmojiConfigItemParser extends BaseTask
{

    public EmojiConfigItemParser()
    {
    }

    protected final Object finish()
    {
        return configItem;
    }

    public final void begin()
    {
        configItem = new EmojiConfigItem();
    }

    protected final boolean addEntry(String s, String s1)
    {
        if(s.equalsIgnoreCase("NAME"))
            configItem.setName(s1);
        else
        if(s.equalsIgnoreCase("VERSION"))
            configItem.setVersion(NumberUtils.parseFloatOrZero(s1));
        else
        if(s.equalsIgnoreCase("AUTHOR"))
            configItem.setAuthor(s1);
        else
        if(s.equalsIgnoreCase("PREVIEW"))
            configItem.setPreview(s1);
        else
        if(s.equalsIgnoreCase("ID"))
            configItem.setEmojiId(s1);
        else
        if(s.equalsIgnoreCase("GROUPS"))
        {
            // A null or empty split result is stored as null, so callers never see an empty groups
            // array.
            String as1[] = StringUtils.splitWithEscape(s1, ',');
            if(as1 != null && as1.length > 0)
                configItem.setItemNames(as1);
            else
                configItem.setItemNames(null);
        } else
        if(s.equalsIgnoreCase("GROUP_PREVIEWS"))
        {
            // Same null-for-empty rule as GROUPS.
            String as[] = StringUtils.splitWithEscape(s1, ',');
            if(as != null && as.length > 0)
                configItem.setItemIcons(as);
            else
                configItem.setItemIcons(null);
        } else
        if(s.equalsIgnoreCase("DESCRIPTION"))
            configItem.setDescription(s1);
        else
        if(s.equalsIgnoreCase("CONTENT"))
            configItem.setSupportKeys(StringUtils.splitWithEscape(s1, ','));
        else
        if(s.equalsIgnoreCase("BASE"))
            configItem.setLayoutDir(s1);
        else
            return false;
        return true;
    }

    private EmojiConfigItem configItem;
}
