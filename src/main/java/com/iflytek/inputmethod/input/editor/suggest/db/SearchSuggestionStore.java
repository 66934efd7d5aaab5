package com.iflytek.inputmethod.input.editor.suggest.db;

import android.content.Context;

import com.iflytek.db.core.DatabaseBuilder;
import com.iflytek.db.core.DatabaseManager;

/**
 * Wrapper of the sqlite database.
 */
public final class SearchSuggestionStore extends DatabaseManager {

    /**
     * Constructor for the database store.
     * @param context Context instance.
     */
    public SearchSuggestionStore(Context context) {
        DatabaseBuilder builder = new DatabaseBuilder();
        // Changing the file name opens a different database, so entries stored under the old name
        // are no longer read.
        init(context, builder.setName("search_suggestion.db")
                             .setVersion(2)
                             .registerTable(SuggestionDao.class, 0, 0)
                             .useSingleThread()
                             .build());
    }
}
