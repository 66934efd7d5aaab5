package com.iflytek.inputmethod.input.editor.suggest.db;

import android.text.TextUtils;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.data.db.util.DbUtils;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;

import java.util.List;

/**
 * Performs the SQLite operations.
 */
final class SuggestionWriteTask implements DbOperation {

    /** The data access object binded with this task. */
    final SuggestionDao owner;

    /** Clean all the entries. */
    static final int DELETE_ALL = 3;
    /** Replace all the data. */
    static final int REPLACE_ALL = 0;

    /**
     * Constructor with the data access.
     * @param dao The data access object.
     */
    SuggestionWriteTask(SuggestionDao dao) {
        owner = dao;
    }

    @Override
    public Object execute(DataAccess da, DbCache cache, Object[] args) {
        if (!DbUtils.isEmpty(args)) {
            // args[0] must be an Integer. Both operations also read args[1], so args must have at
            // least two elements.
            int operation = (Integer) args[0];
            if (operation == REPLACE_ALL) {
                return replaceAllImpl((List<SearchDataEntry>) args[1], cache);
            }
            else if(operation == DELETE_ALL){
            	String planIdId = null ;            	
            	// args[1] must be a String or null. An empty string deletes everything, the same
            	// as null.
            	if( args[1] != null )
            	{
            		planIdId = (String)args[1] ; 
            	}
            	return deleteEntity(planIdId, cache) ;
            }
        }
        // Any other operation code returns false.
        return false;
    }

    @Override
    public Object execute(DataAccess da, Object[] args) {
        return null;
    }

    ///////////////////////////////////////////////////////////////////
    // ****************** Implementation Methods ******************* //
    ///////////////////////////////////////////////////////////////////
    /**
     * Override all the entries in the table.
     * @param suggestions The entries to write.
     * @param cache The cache instance.
     * @return True if override success, false otherwise.
     */
    private boolean replaceAllImpl(List<SearchDataEntry> suggestions, DbCache cache) {
        if (suggestions == null || suggestions.size() == 0) {
            return false;
        }
        // Old rows are deleted only after the list is known to be non-empty, so an empty list
        // never wipes the table.
        cache.delete(SearchDataEntry.class);
        cache.insertAll(suggestions);
        return true;
    }
    
    /**
     * Delete the entries of the given plan id, or all entries if it is empty.
     * @param planId The plan id, may be null.
     * @param cache The cache instance.
     * @return Always true.
     */
    private boolean deleteEntity(String planId, DbCache cache) {  
    	if(!TextUtils.isEmpty(planId))
    	{//删除指定planId
    		cache.delete(SearchDataEntry.class, "planid = ? ", planId) ;
    	}
    	else
    	{//全部删除
    		cache.delete(SearchDataEntry.class);
    	}
        return true ; 
    }
}
