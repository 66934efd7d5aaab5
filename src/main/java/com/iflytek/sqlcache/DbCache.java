/*
 * Declares the entity cache contract: writes of BaseEntity subclasses addressed by class and
 * condition strings, reads by class with QueryParams, flush to apply pending writes, and close to
 * release the store.
 */
package com.iflytek.sqlcache;

import android.content.ContentValues;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.QueryParams;

import java.util.Collection;
import java.util.List;

public abstract interface DbCache {
	public abstract <T extends BaseEntity> int delete(Class<T> entityClass, String... conditions);

	public abstract <T extends BaseEntity> List<T> query(Class<T> entityClass, QueryParams params);

	public abstract <T extends BaseEntity> int put(T entity, String... conditions);

	public abstract boolean flush();

	public abstract <T extends BaseEntity> boolean insert(T entity);

	public abstract <T extends BaseEntity> boolean insertAll(Collection<T> entities);

	public abstract <T extends BaseEntity> int update(Class<T> entityClass, ContentValues values, String... conditions);

	public abstract boolean close();
}
