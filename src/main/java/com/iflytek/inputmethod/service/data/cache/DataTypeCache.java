/*
 * Stores opaque byte payloads as CacheEntry rows, keyed by an integer data type. Each public
 * method packs an opcode and its arguments into a task and hands it to one of two handlers, which
 * are created lazily. Reads go through DataTypeQueryHandler and are executed, with the list
 * returned to the caller. Deletes and saves go through DataTypeWriteHandler and are submitted,
 * returning nothing. The static helpers do the actual DbCache work and are called back from inside
 * the handlers.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.sqlcache.DbCache;
import com.iflytek.db.core.Dao;
import com.iflytek.db.core.ParamizedTask;
import com.iflytek.db.core.QueryParamsBuilder;
import com.iflytek.data.db.task.ResultListener;
import com.iflytek.inputmethod.service.data.module.cache.CacheEntry;

import java.util.List;

public class DataTypeCache extends Dao<CacheEntry> {
    /**
     * Both handlers are created on first use and reused for every later task from this cache.
     */
    private DataTypeQueryHandler queryHandler;
    private DataTypeWriteHandler writeHandler;

    /**
     * Filters on data_type with the type rendered as text, so type 7 matches rows where data_type
     * = "7". When a listener is given, it receives the same list together with false.
     */
    static List<CacheEntry> queryData(int type, DbCache dbCache, ResultListener<CacheEntry> resultListener) {
        QueryParamsBuilder queryParamsBuilder = new QueryParamsBuilder();
        queryParamsBuilder.setWhereArgs("data_type = ? ", Integer.toString(type));
        List result = dbCache.query(CacheEntry.class, queryParamsBuilder.build());
        if (resultListener != null) {
            resultListener.onResult(result, false);
        }
        return result;
    }

    public final List<CacheEntry> getDataList(int type) {
        if (queryHandler == null) {
            // The byte argument only selects the package-visible constructor; its value is
            // ignored.
            queryHandler = new DataTypeQueryHandler(this, (byte) 0);
        }
        ParamizedTask task = newTask(queryHandler);
        // 4: synchronous query by data type
        task.setArgs(Integer.valueOf(4), Integer.valueOf(type));
        // The handler returns the list from queryData, or null when the args array is empty.
        return (List) execute(task);
    }

    public final void removeDataType(int type) {
        if (writeHandler == null) {
            writeHandler = new DataTypeWriteHandler(this, (byte) 0);
        }
        ParamizedTask task = newTask(writeHandler);
        // 2: delete by data type
        task.setArgs(Integer.valueOf(2), Integer.valueOf(type));
        submitTask(task);
    }

    /**
     * Always inserts a new row; callers that need replacement look up existing rows first.
     */
    static void insertData(int type, byte[] data, DbCache dbCache, long updateTime) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.setDataType(type);
        cacheEntry.setUpdateTime(updateTime);
        cacheEntry.setDataContent(data);
        dbCache.insert(cacheEntry);
    }

    public final void saveData(int type, byte[] data, long updateTime) {
        if (writeHandler == null) {
            writeHandler = new DataTypeWriteHandler(this, (byte) 0);
        }
        ParamizedTask task = newTask(writeHandler);
        // 3: store data, replacing an existing entry of the same type
        task.setArgs(Integer.valueOf(3), Integer.valueOf(type), data, Boolean.valueOf(true), Long.valueOf(updateTime));
        submitTask(task);
    }
}
