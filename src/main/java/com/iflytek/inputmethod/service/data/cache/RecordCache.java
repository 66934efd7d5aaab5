/*
 * Reads and clears PhraseRecord rows; reads come back newest first by update_time.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.db.core.Dao;
import com.iflytek.db.core.QueryParamsBuilder;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseRecord;

import java.util.List;

public class RecordCache extends Dao<PhraseRecord>
{
    public final List<PhraseRecord> getAll()
    {
        // Sorted by update_time descending, the reverse of the order TimedEntityCache.getAll uses.
        return queryList(
            PhraseRecord.class,
            new QueryParamsBuilder().setSelection("update_time Desc").build());
    }

    public final void clear()
    {
        delete(PhraseRecord.class, (String[])null);
    }
}
