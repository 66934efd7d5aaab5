/*
 * Parses one INI section into an EmojiExpressionSet, following the begin, addEntry, finish order.
 * Its CHILDREN key pulls in items that the config has already parsed under type 2.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;

public final class EmojiSetParser extends AbstractParsedTask
{

    public EmojiSetParser()
    {
    }

    protected final Object finish()
    {
        return set;
    }

    protected final boolean addEntry(String key, String value)
    {
        // Keys match without regard to case, and unknown keys return false.
        if(key.equalsIgnoreCase("type"))
            set.setType(NumberUtils.decodeInt(value));
        else
        if(key.equalsIgnoreCase("size"))
            set.setSize(value);
        else
        if(key.equalsIgnoreCase("CHILDREN"))
        {
            if(config != null)
            {
                // Names keep their listed order. Names that do not resolve to an item are skipped,
                // and without a config no children are added.
                String names[] = StringUtils.splitWithEscape(value, ',');
                if(names != null && names.length > 0)
                {
                    int i = names.length;
                    for(int j = 0; j < i; j++)
                    {
                        String name = names[j];
                        EmojiItem item = (EmojiItem)config.getObject(2, name);
                        if(item != null)
                            set.addItem(item);
                    }

                }
            }
        } else
        {
            return false;
        }
        return true;
    }

    /**
     * Must run before addEntry, because set is null until then.
     */
    public final void begin()
    {
        set = new EmojiExpressionSet();
    }

    private EmojiExpressionSet set;
}
