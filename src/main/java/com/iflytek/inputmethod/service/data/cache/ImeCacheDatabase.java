/*
 * Builds the input method's cache database file and registers every cache table in this package
 * with one manager, so all of them share that database.
 */
package com.iflytek.inputmethod.service.data.cache;

import android.content.Context;

import com.iflytek.db.core.DatabaseBuilder;
import com.iflytek.db.core.DatabaseManager;

public final class ImeCacheDatabase extends DatabaseManager {
    public ImeCacheDatabase(Context context) {
        // Tables are registered in builder order, and useSingleThread is set partway through the
        // chain, before the last three tables are added.
        init(context, new DatabaseBuilder()
            .setName("ime_cache.db")
            .setVersion(12)
            .registerTable(ConfigTable.class, -2, 2)
            .registerTable(EmojiConfigCache.class, 0, 0)
            .registerTable(WordFrequencyCache.class, -2, 0)
            .registerTable(PluginSummaryCache.class, 0, 0)
            .registerTable(RecordCache.class, 0, 0)
            .registerTable(TimedEntityCache.class, 0, 0)
            .registerTable(InnerIndexCache.class, 0, 0)
            .registerTable(ContentTypeRecordCache.class, 0, 0)
            .registerTable(KeyValueEntryTable.class, -2, 2)
            .registerTable(ContentRecordCache.class, 0, 0)
            .registerTable(DataTypeCache.class, -2, 0)
            .useSingleThread()
            .registerTable(SkinInfoCache.class, 0, 0)
            .registerTable(EmojiHistoryCache.class, 0, 0)
            .registerTable(GifHistoryCache.class, 0, 0).build());
    }
}
