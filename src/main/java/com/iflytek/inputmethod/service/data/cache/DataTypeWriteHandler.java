/*
 * Runs write tasks for DataTypeCache. Opcode 2 deletes every row of a type, and opcode 3 stores a
 * payload for a type. Any other opcode or an empty args array does nothing, and both execute
 * methods return null.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.data.db.util.DbUtils;
import com.iflytek.inputmethod.service.data.module.cache.CacheEntry;

import java.util.List;

final class DataTypeWriteHandler implements DbOperation {
    final DataTypeCache owner;

    private DataTypeWriteHandler(DataTypeCache datatypecache) {
        owner = datatypecache;
    }

    DataTypeWriteHandler(DataTypeCache datatypecache, byte b) {
        this(datatypecache);
    }

    @Override
    public final Object execute(DataAccess dataaccess, DbCache dbcache, Object aobj[]) {
        if (!DbUtils.isEmpty(aobj)) {
            int opcode = ((Integer) aobj[0]).intValue();
            if (opcode == 2) {
                // The type goes into the where clause as text, the same way queryData filters.
                dbcache.delete(
                    CacheEntry.class, "data_type = ? ",
                    Integer.toString(((Integer) aobj[1]).intValue()));
            } else if (opcode == 3) {
                int dataType = ((Integer) aobj[1]).intValue();
                byte payload[] = (byte[]) aobj[2];
                boolean replace = ((Boolean) aobj[3]).booleanValue();
                long updateTime = ((Long) aobj[4]).longValue();
                // A null or zero-length payload is dropped, so saving empty data never creates or
                // changes a row.
                if (payload != null && payload.length != 0) {
                    // Existing rows are looked up first so that replace can rewrite one in place.
                    List list = DataTypeCache.queryData(dataType, dbcache, null);
                    if (replace) {
                        if (list != null && list.size() > 0) {
                            // The first matching entry gets the new payload and time, and put
                            // writes it back against rows with this data type.
                            CacheEntry cacheentry = (CacheEntry) list.get(0);
                            cacheentry.setDataContent(payload);
                            cacheentry.setUpdateTime(updateTime);
                            dbcache.put(
                                cacheentry, "data_type = ?", Integer.toString(dataType));
                        } else {
                            // No row exists yet, so replace falls back to an insert.
                            DataTypeCache.insertData(dataType, payload, dbcache, updateTime);
                        }
                    } else {
                        // Without replace, a new row is added even when the type already has one,
                        // so one type can hold several rows.
                        DataTypeCache.insertData(dataType, payload, dbcache, updateTime);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final Object execute(DataAccess dataaccess, Object aobj[]) {
        // Calls without a DbCache do nothing.
        return null;
    }
}
