package com.iflytek.inputmethod.service.data.module.emoji;

import com.iflytek.common.util.basic.NumberUtils;

import java.util.Comparator;

final class CodePointComparator
    implements Comparator
{

    CodePointComparator(EmojiDataLoader emojidataloader)
    {
        owner = emojidataloader;
    }

    /**
     * Orders section names ascending by their NumberUtils.decodeInt value.
     */
    public final int compare(Object obj, Object obj1)
    {
        String s = (String)obj;
        String s1 = (String)obj1;
        return NumberUtils.decodeInt(s) - NumberUtils.decodeInt(s1);
    }

    final EmojiDataLoader owner;
}
