package com.iflytek.data.db.task;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;

/**
 * 数据库操作抽象行为
 *
 */
public interface DbOperation<V> {

	/**
	 * 执行一个操作
	 * @param dao       数据访问层代理
	 * @param values    操作需要的参数
	 * @return          操作执行结果
	 */
	public V execute(DataAccess dao, Object... values);

	/**
	 * 执行事务性操作
	 * @param db        事务操作句柄
	 * @param dao       数据访问层代理
	 * @param values    操作需要的参数
	 * @return          操作执行结果
	 */
	public V execute(DataAccess dao, DbCache db, Object... values);
}
