/*
 * Orders emoji section names by their numeric value instead of as text.
 * EmojiDataLoader.loadEmojiList uses it to sort sections.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

import com.iflytek.common.util.basic.NumberUtils;

import java.util.Comparator;

final class CodePointComparator
    implements Comparator
{

    CodePointComparator(EmojiDataLoader emojiDataLoader)
    {
        owner = emojiDataLoader;
    }

    public final int compare(Object first, Object second)
    {
        String firstName = (String)first;
        String secondName = (String)second;
        // Names are compared as decoded integers. For example, "9" against "10" gives 9 - 10 = -1,
        // so "9" sorts first, unlike a string sort.
        return NumberUtils.decodeInt(firstName) - NumberUtils.decodeInt(secondName);
    }

    final EmojiDataLoader owner;
}
