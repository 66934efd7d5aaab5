/*
 * Runs read tasks for DataTypeCache and picks the operation from the integer opcode in the first
 * argument.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.data.db.task.ResultListener;
import com.iflytek.data.db.util.DbUtils;

final class DataTypeQueryHandler implements DbOperation {
    final DataTypeCache owner;

    private DataTypeQueryHandler(DataTypeCache datatypecache) {
        owner = datatypecache;
    }

    DataTypeQueryHandler(DataTypeCache datatypecache, byte b) {
        this(datatypecache);
    }

    @Override
    public final Object execute(DataAccess dataaccess, DbCache dbcache, Object aobj[]) {
        // An empty args array yields null, as does any opcode other than 1 or 4.
        if (!DbUtils.isEmpty(aobj)) {
            int i = ((Integer) aobj[0]).intValue();
            if (i == 1) {
                return DataTypeCache.queryData(
                    ((Integer) aobj[1]).intValue(), dbcache, (ResultListener) aobj[1]);
            }
            // Opcode 4 queries by the type in the second argument with no listener;
            // DataTypeCache.getDataList sends this opcode.
            if (i == 4)
                return DataTypeCache.queryData(((Integer) aobj[1]).intValue(), dbcache, null);
        }
        return null;
    }

    @Override
    public final Object execute(DataAccess dataaccess, Object aobj[]) {
        // Calls without a DbCache do nothing and return null.
        return null;
    }
}
