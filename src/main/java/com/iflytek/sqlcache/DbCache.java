package com.iflytek.sqlcache;

import android.content.ContentValues;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.QueryParams;

import java.util.Collection;
import java.util.List;

/**
 * Cache of BaseEntity rows keyed by entity class. In SqliteDbCache the write methods only queue
 * work, so their return values never report whether it succeeded.
 */
public abstract interface DbCache {
	public abstract <T extends BaseEntity> int delete(Class<T> paramClass, String... paramVarArgs);

	public abstract <T extends BaseEntity> List<T> query(Class<T> paramClass, QueryParams paramQueryParams);

	public abstract <T extends BaseEntity> int put(T paramT, String... paramVarArgs);

	public abstract boolean flush();

	public abstract <T extends BaseEntity> boolean insert(T paramT);

	public abstract <T extends BaseEntity> boolean insertAll(Collection<T> paramCollection);

	public abstract <T extends BaseEntity> int update(Class<T> paramClass, ContentValues paramContentValues, String... paramVarArgs);

	public abstract boolean close();
}
