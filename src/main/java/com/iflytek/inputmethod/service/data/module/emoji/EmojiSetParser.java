package com.iflytek.inputmethod.service.data.module.emoji;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;

/**
 * Builds an EmojiExpressionSet from its section. Keys match case-insensitively.
 */
public final class EmojiSetParser extends AbstractParsedTask
{

    public EmojiSetParser()
    {
    }

    protected final Object finish()
    {
        return set;
    }

    protected final boolean addEntry(String s, String s1)
    {
        if(s.equalsIgnoreCase("type"))
            set.setType(NumberUtils.decodeInt(s1));
        else
        if(s.equalsIgnoreCase("size"))
            set.setSize(s1);
        else
        if(s.equalsIgnoreCase("CHILDREN"))
        {
            // Each listed name is resolved as a type-2 item and appended in listed order, and
            // unresolved names are skipped. Without config the children are dropped, yet the key
            // still counts as handled.
            if(config != null)
            {
                String as[] = StringUtils.splitWithEscape(s1, ',');
                if(as != null && as.length > 0)
                {
                    int i = as.length;
                    for(int j = 0; j < i; j++)
                    {
                        String s2 = as[j];
                        EmojiItem emojiitem = (EmojiItem)config.getObject(2, s2);
                        if(emojiitem != null)
                            set.addItem(emojiitem);
                    }

                }
            }
        } else
        {
            return false;
        }
        return true;
    }

    public final void begin()
    {
        set = new EmojiExpressionSet();
    }

    private EmojiExpressionSet set;
}
