/*
 * Builds the user phrase database file and registers the config, phrase entry and index tables
 * with one manager set to a single thread.
 */
package com.iflytek.inputmethod.service.data.cache;

import android.content.Context;

import com.iflytek.db.core.DatabaseBuilder;
import com.iflytek.db.core.DatabaseManager;

public final class UserPhraseDatabase extends DatabaseManager {
	public UserPhraseDatabase(Context context) {
		init(
			context,
			new DatabaseBuilder().setName("user_phrase.db").setVersion(2)
				.registerTable(ConfigTable.class, -2, 2)
				.registerTable(TimedEntityCache.class, 0, 0)
				.registerTable(InnerIndexCache.class, 0, 0)
				.useSingleThread().build());
	}
}
