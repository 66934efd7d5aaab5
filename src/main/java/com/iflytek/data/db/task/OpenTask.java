/*
 * Callable that returns the result of DbCache.flush() and leaves the in-memory cache untouched.
 */
package com.iflytek.data.db.task;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;

/**
 * 打开任务
 *
 */
public final class OpenTask extends DbTask {

	/**
	 * construction
	 */
	public OpenTask(DataAccess dao, DbCache helper) {
		super(dao, helper);
	}

	@Override
	public final Object call() {
		return helper.flush();
	}
}
