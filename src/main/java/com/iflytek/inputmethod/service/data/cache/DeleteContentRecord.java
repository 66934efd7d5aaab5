/*
 * Database operation queued by ContentRecordCache.removeContent: it deletes every
 * CustomEmoticonEntry row whose data_content equals args[0] and returns true whatever the delete
 * reports.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.inputmethod.service.data.module.emoticon.CustomEmoticonEntry;

final class DeleteContentRecord implements DbOperation {

    final ContentRecordCache own;

    DeleteContentRecord(ContentRecordCache owner) {
        own = owner;
    }

    @Override
    public Object execute(DataAccess access, DbCache db, Object[] args) {
        String content = (String) args[0];
        db.delete(CustomEmoticonEntry.class, "data_content = ?", content);
        return true;
    }

    /**
     * The in-memory variant does nothing here and returns null.
     */
    @Override
    public Object execute(DataAccess access, Object[] args) {
        return null;
    }

}
