package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.inputmethod.service.data.module.expression.EmojiHistoryItem;

import java.util.Comparator;

/**
 * Orders by commit count in ascending order, then by update time, so the most used and most recent
 * item sorts last. Never returns 0.
 */
final class EmojiHistoryComparator implements Comparator {
    final EmojiHistoryCache cache;

    EmojiHistoryComparator(EmojiHistoryCache emojihistorycache) {
        cache = emojihistorycache;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        EmojiHistoryItem emojihistoryitem = (EmojiHistoryItem) obj;
        EmojiHistoryItem emojihistoryitem1 = (EmojiHistoryItem) obj1;
        if (emojihistoryitem.getCommitTimes() < emojihistoryitem1.getCommitTimes()) {
            return -1;
        }

        int i = emojihistoryitem.getCommitTimes();
        int j = emojihistoryitem1.getCommitTimes();
        return (i != j || emojihistoryitem.getUpdateTime() >= emojihistoryitem1.getUpdateTime()) ? 1 : -1;
    }
}
