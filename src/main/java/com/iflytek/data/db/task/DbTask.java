package com.iflytek.data.db.task;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;

import java.util.concurrent.Callable;

/**
 * 数据库操作任务基类
 *
 */
public abstract class DbTask<V> implements Callable<V> {

	/**
	 * DAO
	 */
	protected DataAccess dao;

	/**
	 * DbCache
	 */
	protected DbCache helper;

	/**
	 * construction
	 * 
	 * @param dao DAO
	 * @param helper DbCache
	 */
	public DbTask(DataAccess dao, DbCache helper) {
		// Subclasses write through both the in-memory store and the database cache.
		this.dao = dao;
		this.helper = helper;
	}

	/**
	 * execute result
	 */
	public V getResult() {
		// Always null here. Subclasses return their result from call.
		return null;
	}

}
