/*
 * Orders emoji history items ascending by commit count, then by update time, for
 * EmojiHistoryCache.getHistory to read from the end.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.inputmethod.service.data.module.expression.EmojiHistoryItem;

import java.util.Comparator;

final class EmojiHistoryComparator implements Comparator {
    final EmojiHistoryCache cache;

    EmojiHistoryComparator(EmojiHistoryCache emojihistorycache) {
        cache = emojihistorycache;
    }

    @Override
    public final int compare(Object first, Object second) {
        EmojiHistoryItem firstItem = (EmojiHistoryItem) first;
        EmojiHistoryItem secondItem = (EmojiHistoryItem) second;
        // Never returns 0: equal counts with equal times give 1 whichever item comes first. For
        // example, counts 3 and 3 with the same time return 1 both ways round.
        if (firstItem.getCommitTimes() < secondItem.getCommitTimes()) {
            return -1;
        }

        int firstTimes = firstItem.getCommitTimes();
        int secondTimes = secondItem.getCommitTimes();
        return (firstTimes != secondTimes || firstItem.getUpdateTime() >= secondItem.getUpdateTime()) ? 1 : -1;
    }
}
