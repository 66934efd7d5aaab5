/*
 * Operation behind DataCacheBase.loadAll that hands every entry of the owner's class to a
 * listener. The in-memory variant answers from DataAccess once entries are there or a database
 * load has happened, passing true as the second onResult argument. The database variant reads
 * memory first and falls back to the database when memory returns null. It then sorts that result,
 * stores it in memory and passes false.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.db.core.QueryParams;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.data.db.task.ResultListener;
import com.iflytek.data.db.util.DbUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LoadAllTask implements DbOperation {

    final DataCacheBase own;
    /**
     * Volatile because the two execute variants read and write it across calls; once set, the
     * in-memory variant answers even when no entries exist.
     */
    private volatile boolean loaded;

    LoadAllTask(DataCacheBase owner) {
        own = owner;
    }

    @Override
    public Object execute(DataAccess access, DbCache db, Object[] args) {
        ResultListener listener = (ResultListener) args[0];
        List entryList = access.query(own.getEntryClass(), (QueryParams) null);
        // Only a null memory result triggers the database read; an empty non-null list goes to the
        // listener as it is.
        if (null == entryList) {
            entryList = db.query(own.getEntryClass(), (QueryParams) null);
            if (!DbUtils.isEmpty(entryList)) {
                Collections.sort(entryList);
                access.saveAll(entryList);
            }

            loaded = true;
        }

        listener.onResult(entryList, false);
        return entryList;
    }

    // Answers from the in-memory entries only; null means the database still has to be read.
    @Override
    public Object execute(DataAccess access, Object[] args) {
        ResultListener listener = (ResultListener) args[0];
        List dbCache = access.query(own.getEntryClass(), null);
        if (loaded || !DbUtils.isEmpty(dbCache)) {
            if (!loaded)
                loaded = true;

            // After a load that found no rows, memory can still return null, so an empty list is
            // passed instead and the listener never gets null here.
            if (dbCache == null)
                dbCache = new ArrayList(0);

            listener.onResult(dbCache, true);
            return dbCache;
        } else {
            return null;
        }
    }

}
