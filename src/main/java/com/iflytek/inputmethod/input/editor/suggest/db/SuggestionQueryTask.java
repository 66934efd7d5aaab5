package com.iflytek.inputmethod.input.editor.suggest.db;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.db.core.QueryParams;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.data.db.task.ResultListener;
import com.iflytek.data.db.util.DbUtils;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;

import java.util.List;

/**
 * Launches the query thread.
 */
final class SuggestionQueryTask implements DbOperation {

    /** Reference to the data access object. */
    final SuggestionDao owner;

    /** Get the list of the search suggestions. */
    static final int QUERY_LIST = 2;
    
    /** Get the list of the search suggestions and pass it to a listener. */
    static final int QUERY_ASYNC = 1;

    /**
     * Constructor with the data access class.
     * @param dao The data access object.
     */
    SuggestionQueryTask(SuggestionDao dao) {
        owner = dao;
    }

    @Override
    public Object execute(DataAccess da, DbCache cache, Object[] args) {
        if (!DbUtils.isEmpty(args)) {
            int operation = (Integer) args[0];
            if (operation == QUERY_ASYNC) {
                // Both operations run the same query with null parameters. They differ only in the
                // listener call.
                List<SearchDataEntry> asyncResult = cache.query(SearchDataEntry.class, (QueryParams) null);
                // args[1] must be a ResultListener or null, and a null listener just skips the
                // callback. The listener runs on the thread executing this task, before the result
                // is returned.
                ResultListener callback = (ResultListener) args[1];
                if (callback != null) {
                    callback.onResult(asyncResult, false);
                }
                return asyncResult;
            } else if (operation == QUERY_LIST) {
                List<SearchDataEntry> asyncResult = cache.query(SearchDataEntry.class, (QueryParams) null);
                return asyncResult;
            }
        }
        // Empty args or an unknown code return null, which queryAll passes on to its caller.
        return null;
    }

    @Override
    public Object execute(DataAccess da, Object[] args) {
        return null;
    }
}
