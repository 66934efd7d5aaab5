/*
 * Base for caches of SymbolData entries, where each subclass supplies the entry class and how to
 * build an entry from content and offset. recordEntry queues an EntryCountUpdater that raises an
 * entry's use count, and loadAll queues a LoadAllTask that hands every entry to a listener. Both
 * task objects are created lazily and then reused.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.db.core.Dao;
import com.iflytek.db.core.ParamizedTask;
import com.iflytek.data.db.task.ResultListener;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

public abstract class DataCacheBase<T extends SymbolData> extends Dao<T>
{
    private EntryCountUpdater insertTask;
    private LoadAllTask loadTask;

    public abstract Class<T> getEntryClass();

    /**
     * EntryCountUpdater calls this when no stored entry matches both the content and the offset.
     */
    public abstract T createEntry(String content, int offset);

    public final void recordEntry(String content, int offset)
    {
        if (this.insertTask == null)
            this.insertTask = new EntryCountUpdater(this);
        ParamizedTask task = newTask(this.insertTask);
        task.setArgs(new Object[] { content, Integer.valueOf(offset) });
        submitTask(task);
    }

    public final void loadAll(ResultListener<T> listener)
    {
        if (this.loadTask == null)
            this.loadTask = new LoadAllTask(this);
        ParamizedTask task = newTask(this.loadTask);
        task.setArgs(new Object[] { listener });
        submitTask(task);
    }
}
