/*
 * Loads entities for one class and criteria, reading the in-memory DataAccess first and falling
 * back to DbCache, whose results are copied into memory. queryAll or queryFirst must run before
 * call() to set the class, criteria and mode. call() returns the full loaded list in every mode;
 * the mode only decides which slice a listener receives.
 */
package com.iflytek.data.db.task;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.QueryParams;
import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.data.db.util.DbUtils;

import java.util.List;

/**
 * 查询任务
 */
public final class QueryTask<T extends BaseEntity> extends DbTask {

	private Class<T> entityClass;
	private QueryParams criteria;
	/**
	 * 1 means all, 2 first and 3 last; it stays 0 until a setter runs, and then call() returns
	 * null.
	 */
	private int mode;
	private ResultListener<T> listener;

	public QueryTask(DataAccess dao, DbCache helper) {
		super(dao, helper);
	}

	public final void queryAll(Class<T> entityClass, QueryParams criteria) {
		mode = 1;
		listener = null;
		this.criteria = criteria;
		this.entityClass = entityClass;
	}

	public final void queryFirst(Class<T> entityClass, QueryParams criteria) {
		mode = 2;
		listener = null;
		this.criteria = criteria;
		this.entityClass = entityClass;
	}

    @Override
	public final Object call() {
    	List<T> items = null;
		switch (mode) {
			case 1: {
				items = loadList(entityClass, criteria);
				if (listener != null) {
					listener.onResult(items, false);
				}
				break;
			}
			case 2: {
				items = loadList(entityClass, criteria);
				if (listener != null) {
					if (!DbUtils.isEmpty(items)) {
						listener.onResult(items.subList(0, 1), false);
					} else {
						listener.onResult(null, false);
					}
				}
				break;
			}
			case 3: {
				items = loadList(entityClass, criteria);
				if (listener != null) {
					if (!DbUtils.isEmpty(items)) {
						int size = items.size();
						listener.onResult(items.subList(size - 1, size),
								false);
					} else {
						listener.onResult(null, false);
					}
				}
				break;
			}
		}
		return items;
	}

	/**
	 * A memory miss, null or empty, goes to the database, and non-empty database results are saved
	 * back with saveAll, so a later query for a cacheable table is served from memory.
	 */
	private List<T> loadList(Class<T> entityClass, QueryParams criteria) {
		List<T> items = dao.query(entityClass, criteria);
		if (DbUtils.isEmpty(items)) {
			items = helper.query(entityClass, criteria);
			if (!DbUtils.isEmpty(items)) {
				dao.saveAll(items);
			}
		}
		return items;
	}
}
