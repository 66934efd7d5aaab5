package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.data.db.util.DbUtils;
import com.iflytek.inputmethod.service.data.module.cache.CacheEntry;

import java.util.List;

/**
 * Serves write opcodes for DataTypeCache and always returns null.
 */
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
            int i = ((Integer) aobj[0]).intValue();
            // Opcode 2: deletes every row whose data_type equals aobj[1].
            if (i == 2) {
                dbcache.delete(
                    CacheEntry.class, "data_type = ? ",
                    Integer.toString(((Integer) aobj[1]).intValue()));
            } else if (i == 3) {
                // Opcode 3 reads the arguments as type, payload, replace flag and update time, at
                // indices 1 to 4.
                int j = ((Integer) aobj[1]).intValue();
                byte abyte0[] = (byte[]) aobj[2];
                boolean flag = ((Boolean) aobj[3]).booleanValue();
                long l = ((Long) aobj[4]).longValue();
                // A null or empty payload writes nothing.
                if (abyte0 != null && abyte0.length != 0) {
                    List list = DataTypeCache.queryData(j, dbcache, null);
                    // With the replace flag set, the first existing row of the type is
                    // overwritten, or a row is inserted if none exists. With the flag clear,
                    // another row is always added.
                    if (flag) {
                        if (list != null && list.size() > 0) {
                            CacheEntry cacheentry = (CacheEntry) list.get(0);
                            cacheentry.setDataContent(abyte0);
                            cacheentry.setUpdateTime(l);
                            // The where clause matches by data type alone.
                            dbcache.put(
                                cacheentry, "data_type = ?", Integer.toString(j));
                        } else {
                            DataTypeCache.insertData(j, abyte0, dbcache, l);
                        }
                    } else {
                        DataTypeCache.insertData(j, abyte0, dbcache, l);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final Object execute(DataAccess dataaccess, Object aobj[]) {
        return null;
    }
}
