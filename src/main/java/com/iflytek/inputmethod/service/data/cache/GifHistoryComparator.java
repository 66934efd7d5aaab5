/*
 * Orders GIF history items ascending by commit count, then by update time, for
 * GifHistoryCache.getHistory to read from the end.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.inputmethod.service.data.module.expression.GifHistoryItem;

import java.util.Comparator;

final class GifHistoryComparator implements Comparator {
    final GifHistoryCache cache;

    GifHistoryComparator(GifHistoryCache gifhistorycache) {
        cache = gifhistorycache;
    }

    @Override
    public final int compare(Object first, Object second) {
        GifHistoryItem firstItem = (GifHistoryItem) first;
        GifHistoryItem secondItem = (GifHistoryItem) second;
        // Returns 1 for a higher count, or for an equal count with an equal or later time, and
        // never returns 0. For example, counts 5 vs 2 give 1, and 2 vs 5 give -1.
        return firstItem.getCommitTimes() >= secondItem.getCommitTimes()
            && (firstItem.getCommitTimes() != secondItem.getCommitTimes()
                || firstItem.getUpdateTime() >= secondItem.getUpdateTime()) ? 1 : -1;
    }
}
