package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.inputmethod.service.data.module.expression.GifHistoryItem;

import java.util.Comparator;

final class GifHistoryComparator implements Comparator {
    final GifHistoryCache cache;

    GifHistoryComparator(GifHistoryCache gifhistorycache) {
        cache = gifhistorycache;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        GifHistoryItem gifhistoryitem = (GifHistoryItem) obj;
        GifHistoryItem gifhistoryitem1 = (GifHistoryItem) obj1;
        // Returns 1 when the first item has more commits, or the same commits and an update time
        // at least as late. Otherwise returns -1, so the sort is ascending.
        return gifhistoryitem.getCommitTimes() >= gifhistoryitem1.getCommitTimes()
            && (gifhistoryitem.getCommitTimes() != gifhistoryitem1.getCommitTimes()
                || gifhistoryitem.getUpdateTime() >= gifhistoryitem1.getUpdateTime()) ? 1 : -1;
    }
}
