/*
 * Callable that returns the result of DbCache.close() and does not touch the in-memory cache.
 */
package com.iflytek.data.db.task;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;

/**
 * reset task
 *
 */
public final class ResetTask extends DbTask {

	/**
	 * construction
	 */
	public ResetTask(DataAccess dao, DbCache helper) {
		super(dao, helper);
	}

	@Override
	public final Object call() {
		return helper.close();
	}
}
