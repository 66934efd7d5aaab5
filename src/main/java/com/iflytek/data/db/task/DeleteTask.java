/*
 * Removes matching entities from the memory cache and then from DbCache, and returns the Integer
 * that DbCache.delete gives. setClassAndColumns must be called first, or call() returns -1. The
 * memory cache reads columns as a where clause followed by its arguments.
 */
package com.iflytek.data.db.task;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;

/**
 * 删除任务
 *
 */
public final class DeleteTask<T extends BaseEntity> extends DbTask {
	
	private Class<T> entityClass;
	private String[] columns;

	/**
	 * construction
	 */
	public DeleteTask(DataAccess dao, DbCache helper) {
		super(dao, helper);
	}

	@Override
	public final Object call() {
		Integer result = -1;
		if (entityClass != null) {
			dao.delete(entityClass, columns);
			result = helper.delete(entityClass, columns);
		}
		return result;
	}

	public final void setClassAndColumns(Class<T> entityClass, String... columns) {
		this.entityClass = entityClass;
		this.columns = columns;
	}
}
