/*
 * Queues entities through add and addAll; call() then stores them in memory via saveAll and
 * returns what DbCache.insertAll gives. The memory result is ignored, and saveAll takes the table
 * config of the first queued entity for all of them.
 */
package com.iflytek.data.db.task;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;

import java.util.Collection;
import java.util.LinkedList;

/**
 * 存储任务
 *
 */
public final class SaveTask extends DbTask<Boolean> {

	private Collection<BaseEntity> items = new LinkedList<BaseEntity>();

	/**
	 * construction
	 */
	public SaveTask(DataAccess dao, DbCache helper) {
		super(dao, helper);
	}

	@Override
	public final Boolean call() {
		dao.saveAll(items);
		return helper.insertAll(items);
	}

	public final <T extends BaseEntity> void add(T item) {
		items.add(item);
	}

	public final <T extends BaseEntity> void addAll(Collection<T> collection) {
		items.addAll(collection);
	}
}
