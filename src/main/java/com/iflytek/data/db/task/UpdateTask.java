/*
 * Applies one change to both the memory cache and DbCache, and returns the database Integer or -1
 * when no target is set. If entityClass is set, the ContentValues go to rows matched by columns;
 * otherwise a set entity is saved to memory and then passed to DbCache.put along with columns.
 */
package com.iflytek.data.db.task;

import android.content.ContentValues;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;

/**
 * 更新任务
 *
 */
public final class UpdateTask<T extends BaseEntity> extends DbTask {

	private Class<T> entityClass;
	private String[] columns;
	private ContentValues values;
	private T entity;

	public UpdateTask(DataAccess dao, DbCache helper) {
		super(dao, helper);
	}

	@Override
	public final Object call() {
		Integer result = -1;
		if (entityClass != null) {
			dao.update(entityClass, values, columns);
			result = helper.update(entityClass, values, columns);
		} else if (entity != null) {
			dao.save(entity);
			result = helper.put(entity, columns);
		}
		return result;
	}

	public final void setEntityAndColumns(T entity, String... columns) {
		this.entity = entity;
		this.columns = columns;
	}
}
