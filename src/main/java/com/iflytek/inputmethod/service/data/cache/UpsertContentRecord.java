/*
 * Operation behind ContentRecordCache.recordContent that marks a piece of content as just used. It
 * queries rows whose data_content equals args[0]. When any exist, the first one gets the current
 * time and is written back with put. Otherwise a new CustomEmoticonEntry is built from the content
 * and the offset in args[1] and inserted. It returns true in both cases, whatever the write
 * reports.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.db.core.QueryParams;
import com.iflytek.db.core.QueryParamsBuilder;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.inputmethod.service.data.module.emoticon.CustomEmoticonEntry;

import java.util.List;

final class UpsertContentRecord implements DbOperation {

    final ContentRecordCache own;

    UpsertContentRecord(ContentRecordCache owner) {
        own = owner;
    }

    @Override
    public Object execute(DataAccess access, DbCache db, Object[] args) {
        String content = (String) args[0];
        int offset = ((Integer) args[1]).intValue();
        QueryParams qp = new QueryParamsBuilder().setWhereArgs("data_content = ?", content)
                .build();
        List entries = db.query(CustomEmoticonEntry.class, qp);
        if (entries != null && entries.size() > 0) {
            CustomEmoticonEntry entry = (CustomEmoticonEntry) entries.get(0);
            long timeNow = System.currentTimeMillis();
            entry.setUpdateTime(timeNow);
            // Only update_time changes for an existing row; its stored offset is kept.
            db.put(entry, "data_content = ?", content);
        } else {
            CustomEmoticonEntry entry = new CustomEmoticonEntry(content, offset);
            long timeNow = System.currentTimeMillis();
            entry.setUpdateTime(timeNow);
            db.insert(entry);
        }
        return true;
    }

    @Override
    public Object execute(DataAccess access, Object[] args) {
        return null;
    }

}
