/*
 * Parses one INI section into an EmojiConfigItem. The task framework calls begin to create a fresh
 * item, then addEntry for each key and value, then finish to return the item.
 * EmojiDataLoader.loadEmojiConfig runs it on the INFO section.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;

public final class EmojiConfigItemParser extends BaseTask
{

    public EmojiConfigItemParser()
    {
    }

    protected final Object finish()
    {
        return configItem;
    }

    /**
     * Must run before addEntry, because configItem is null until then. Each call starts a new
     * item, so results of earlier parses are not reused.
     */
    public final void begin()
    {
        configItem = new EmojiConfigItem();
    }

    /**
     * Keys match without regard to case. Unknown keys return false so the caller can tell the
     * entry was not used; the last duplicate of a key wins.
     */
    protected final boolean addEntry(String key, String value)
    {
        if(key.equalsIgnoreCase("NAME"))
            configItem.setName(value);
        else
        if(key.equalsIgnoreCase("VERSION"))
            configItem.setVersion(NumberUtils.parseFloatOrZero(value));
        else
        if(key.equalsIgnoreCase("AUTHOR"))
            configItem.setAuthor(value);
        else
        if(key.equalsIgnoreCase("PREVIEW"))
            configItem.setPreview(value);
        else
        if(key.equalsIgnoreCase("ID"))
            configItem.setEmojiId(value);
        else
        if(key.equalsIgnoreCase("GROUPS"))
        {
            // Entries are split on commas with escape handling. A null or empty split is stored as
            // null, so callers never get a zero-length array.
            String groups[] = StringUtils.splitWithEscape(value, ',');
            if(groups != null && groups.length > 0)
                configItem.setItemNames(groups);
            else
                configItem.setItemNames(null);
        } else
        if(key.equalsIgnoreCase("GROUP_PREVIEWS"))
        {
            String previews[] = StringUtils.splitWithEscape(value, ',');
            if(previews != null && previews.length > 0)
                configItem.setItemIcons(previews);
            else
                configItem.setItemIcons(null);
        } else
        if(key.equalsIgnoreCase("DESCRIPTION"))
            configItem.setDescription(value);
        else
        if(key.equalsIgnoreCase("CONTENT"))
            configItem.setSupportKeys(StringUtils.splitWithEscape(value, ','));
        else
        if(key.equalsIgnoreCase("BASE"))
            configItem.setLayoutDir(value);
        else
            return false;
        return true;
    }

    private EmojiConfigItem configItem;
}
