package com.iflytek.inputmethod.input.editor.suggest.db;

import com.iflytek.db.core.Dao;
import com.iflytek.db.core.ParamizedTask;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;

import java.util.List;

/**
 * Data access object for search suggestions.
 */
public class SuggestionDao extends Dao<SearchDataEntry> {

    /** Write task callback. */
    private SuggestionWriteTask writeCallback;
    /** Query task callback. */
    private SuggestionQueryTask queryCallback;

    /**
     * Delete all the entries.
     */
    public final void clearAll() {
        // Tasks are created on first use and reused. After release() the next call creates fresh
        // ones.
        if (writeCallback == null) {
            writeCallback = new SuggestionWriteTask(this);
        }
        ParamizedTask messageTask = newTask(writeCallback);
        // A null second argument makes the write task delete every row instead of the rows of a
        // single plan id.
        messageTask.setArgs(SuggestionWriteTask.DELETE_ALL, null);
        submitTask(messageTask);
    }

    /**
     * Override all the items in the table.
     * @param suggestions The data entries to override.
     */
    public final void replaceAll(List<SearchDataEntry> suggestions) {
        if (writeCallback == null) {
            writeCallback = new SuggestionWriteTask(this);
        }
        ParamizedTask messageTask = newTask(writeCallback);
        // The write task ignores a null or empty list and leaves the table as it is, so clearing
        // has to go through clearAll.
        messageTask.setArgs(SuggestionWriteTask.REPLACE_ALL, suggestions);
        submitTask(messageTask);
    }

    /**
     * Get all the entries from the table.
     * @return The data entries if exists, null or empty otherwise.
     */
    public final List<SearchDataEntry> queryAll() {
        if (queryCallback == null) {
            queryCallback = new SuggestionQueryTask(this);
        }
        ParamizedTask messageTask = newTask(queryCallback);
        // Only the operation code is passed, since QUERY_LIST reads no second argument.
        messageTask.setArgs(SuggestionQueryTask.QUERY_LIST);
        return (List<SearchDataEntry>) execute(messageTask);
    }

    /**
     * Release the resources to avoid the memory leak.
     */
    public final void release() {
        // Clean all the callbacks for freeing the memory.
        writeCallback = null;
        queryCallback = null;
    }
    
    /**
     * Create the table in the database.
     */
    @Override
    public final void createTable() {
        super.createTable();
    }
}
