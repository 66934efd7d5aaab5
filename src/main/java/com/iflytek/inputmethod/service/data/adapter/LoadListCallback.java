/*
 * Receives the entries read from the key-value table for the mode 0 group and merges them into
 * that group's symbol list, held as cache, keeping at most 40. Every branch then hands items to
 * the owner. Delivery is direct through notifyListLoaded when the hasMore flag and fetchRecentMode
 * are both true, and posted through loadList otherwise. fetchRecentMode is dispatchList's
 * useCache, and refresh is its onlyUserEmoji.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.emoticon.EmoticonEntry;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;
import com.iflytek.data.db.task.ResultListener;

import java.util.ArrayList;
import java.util.List;

final class LoadListCallback implements ResultListener<EmoticonEntry> {
    final EmojiListHandler owner;
    final List cache;
    final boolean fetchRecentMode;
    final ValueCallback listener;
    final ArrayList items;
    final boolean refresh;

    LoadListCallback(EmojiListHandler emojiListHandler, boolean fromCache, ArrayList items, boolean refresh, ValueCallback listener, List cache) {
        this.owner = emojiListHandler;
        this.fetchRecentMode = fromCache;
        this.items = items;
        this.refresh = refresh;
        this.listener = listener;
        this.cache = cache;
    }

    @Override
    public final void onResult(List<EmoticonEntry> result, boolean hasMore) {
        // A null result leaves the symbol list unchanged and only delivers.
        if (result == null) {
            if (hasMore && this.fetchRecentMode) {
                this.owner.notifyListLoaded(this.items, this.listener);
            } else {
                this.owner.loadList(this.items, this.refresh, this.listener);
            }
        } else if (result.size() < 40) {
            // Move the recent entries to the front, keeping at most 40
            for (int i = result.size() - 1; i >= 0; i--) {
                // Walking from the last entry keeps the result's order at the front. Cache a, b, c
                // with result c, x becomes c, x, a, b.
                SymbolData entry = result.get(i);
                this.cache.remove(entry);
                this.cache.add(0, entry);
            }
            if (this.cache.size() > 40) {
                this.cache.subList(40, this.cache.size()).clear();
            }
            if (hasMore && this.fetchRecentMode) {
                this.owner.notifyListLoaded(this.items, this.listener);
            } else {
                this.owner.loadList(this.items, this.refresh, this.listener);
            }
        } else {
            // With 40 or more entries the old symbols are dropped and only the first 40 results
            // are kept.
            this.cache.clear();
            this.cache.addAll(result.subList(0, 40));
            if (hasMore && this.fetchRecentMode) {
                this.owner.notifyListLoaded(this.items, this.listener);
            } else {
                this.owner.loadList(this.items, this.refresh, this.listener);
            }
        }
    }
}
