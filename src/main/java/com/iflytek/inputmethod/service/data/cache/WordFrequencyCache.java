/*
 * Counts how often words are used, keeping EmailRecord rows in the database and a sorted copy in
 * items. The public methods only queue tasks. increaseCount, increaseCounts and checkEmpty share
 * one WordFrequencyHandle with action codes 1, 0 and 4, and queryByPrefix goes to a
 * WordQueryHandle with code 2. Both handles read items and replace it through updateCache, loading
 * from the database whenever items is empty.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.db.core.Dao;
import com.iflytek.db.core.ParamizedTask;
import com.iflytek.data.db.task.ResultListener;
import com.iflytek.data.db.util.DbUtils;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.c.EmailRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordFrequencyCache extends Dao<EmailRecord> {
    private WordFrequencyHandle mainTask;
    /**
     * Package-visible so the handles can read it directly; empty until a handle fills it from the
     * database.
     */
    List<EmailRecord> items;
    private WordQueryHandle queryTask;

    public WordFrequencyCache() {
        this.items = new ArrayList<EmailRecord>();
    }

    public final void increaseCount(String word) {
        if (this.mainTask == null)
            this.mainTask = new WordFrequencyHandle(this);
        ParamizedTask _task = newTask(this.mainTask);
        Object[] args = new Object[2];
        args[0] = Integer.valueOf(1);
        args[1] = word;
        _task.setArgs(args);
        submitTask(_task);
    }

    public final void increaseCounts(String[] words) {
        if (this.mainTask == null)
            this.mainTask = new WordFrequencyHandle(this);
        ParamizedTask _task = newTask(this.mainTask);
        Object[] args = new Object[2];
        args[0] = Integer.valueOf(0);
        args[1] = words;
        _task.setArgs(args);
        submitTask(_task);
    }

    public final void queryByPrefix(String prefix,
            ResultListener<EmailRecord> listener) {
        if (this.queryTask == null)
            this.queryTask = new WordQueryHandle(this);
        ParamizedTask _task = newTask(this.queryTask);
        Object[] args = new Object[3];
        args[0] = Integer.valueOf(2);
        args[1] = prefix;
        args[2] = listener;
        _task.setArgs(args);
        submitTask(_task);
    }

    public final void checkEmpty(ValueCallback<Boolean> callback) {
        if (this.mainTask == null)
            this.mainTask = new WordFrequencyHandle(this);
        ParamizedTask _task = newTask(this.mainTask);
        Object[] args = new Object[2];
        args[0] = Integer.valueOf(4);
        args[1] = callback;
        _task.setArgs(args);
        submitTask(_task);
    }

    /**
     * A null or empty list is ignored and the previous items stay. Otherwise the list is sorted in
     * place and becomes items itself, not a copy, so later changes made by a handle to that list
     * show up in the cache.
     */
    void updateCache(List<EmailRecord> list) {
        if (DbUtils.isEmpty(list))
            return;
        Collections.sort(list);
        this.items = list;
    }

    /**
     * Drops both task objects so the next call builds new ones, and empties items, so the next
     * task reloads from the database.
     */
    public final void clearCache() {
        this.mainTask = null;
        this.queryTask = null;
        this.items.clear();
    }
}
