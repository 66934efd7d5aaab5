/*
 * Keeps a table of CustomEmoticonEntry rows matched by their content. recordContent queues an
 * UpsertContentRecord that inserts the content or refreshes its update time, removeContent queues
 * a DeleteContentRecord for rows with that content, and getAll reads the rows directly. Each task
 * object is created on its first use and reused for every later call.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.db.core.Dao;
import com.iflytek.db.core.ParamizedTask;
import com.iflytek.db.core.QueryParams;
import com.iflytek.db.core.QueryParamsBuilder;
import com.iflytek.inputmethod.service.data.module.emoticon.CustomEmoticonEntry;

import java.util.List;

public class ContentRecordCache extends Dao<CustomEmoticonEntry> {

    private UpsertContentRecord saveTask;
    private DeleteContentRecord deleteTask;

    public final List<CustomEmoticonEntry> getAll()
    {
        QueryParams params = (new QueryParamsBuilder()).setSelection
                ("update_time").build();
        return queryList(CustomEmoticonEntry.class, params);
    }

    public final void recordContent(String content) {
        if (this.saveTask == null) {
            this.saveTask = new UpsertContentRecord(this);
        }

        ParamizedTask task = this.newTask(this.saveTask);
        // The offset sent is always 0, and it only reaches a newly created entry, because an
        // existing row keeps its stored offset.
        Object[] args = new Object[]{content, Integer.valueOf(0)};
        task.setArgs(args);
        this.submitTask(task);
    }

    public final void removeContent(String content) {
        if (this.deleteTask == null) {
            this.deleteTask = new DeleteContentRecord(this);
        }

        ParamizedTask task = this.newTask(deleteTask);
        Object[] args = new Object[]{content};
        task.setArgs(args);
        this.submitTask(task);
    }

}
