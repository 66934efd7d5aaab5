package com.iflytek.sqlcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.DatabaseInfo;
import com.iflytek.db.core.QueryParams;
import com.iflytek.db.core.TableConfig;
import com.iflytek.data.db.util.CommonUtils;
import com.iflytek.data.db.util.DbUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Writes go through WriteQueue. query flushes the queue and then reads the database directly.
 */
public final class SqliteDbCache implements DbCache {
	private CacheDbHelper dbHelper;
	private WriteQueue queue;
	private DatabaseInfo config;

	public SqliteDbCache(Context paramContext, DatabaseInfo paramDatabaseInfo) {
		this.dbHelper = new CacheDbHelper(paramContext, paramDatabaseInfo);
		this.queue = new WriteQueue(paramDatabaseInfo, this.dbHelper);
		this.config = paramDatabaseInfo;
	}

	/**
	 * Always returns true, even before the row is written.
	 */
	public final <T extends BaseEntity> boolean insert(T paramT) {
		this.queue.enqueueInsert(paramT);
		return true;
	}

	public final <T extends BaseEntity> boolean insertAll(Collection<T> paramCollection) {
		this.queue.enqueueInsertAll(paramCollection);
		return true;
	}

	/**
	 * Always returns 0; the delete is only queued.
	 */
	public final <T extends BaseEntity> int delete(Class<T> paramClass, String... paramVarArgs) {
		this.queue.enqueueDelete(paramClass, paramVarArgs);
		return 0;
	}

	public final <T extends BaseEntity> int update(Class<T> paramClass, ContentValues paramContentValues, String... paramVarArgs) {
		this.queue.enqueueUpdate(paramClass, paramContentValues, paramVarArgs);
		return 0;
	}

	public final <T extends BaseEntity> int put(T paramT, String... paramVarArgs) {
		this.queue.enqueuePut(paramT, paramVarArgs);
		return 0;
	}

	/**
	 * Returns null, not an empty list, for an unknown or unsupported class, no rows, a field that
	 * cannot be found, or any exception.
	 */
	public final <T extends BaseEntity> List<T> query(Class<T> paramClass, QueryParams paramQueryParams) {
		String str = paramClass.getName();
		TableConfig localTableConfig = (TableConfig) this.config.getTable(str);
		if ((localTableConfig == null) || (!localTableConfig.isDatabaseSupported()))
			return null;
		// Applies queued writes so the query sees them. If the flush fails, those writes stay
		// queued and are not visible.
		this.queue.flush();
		Cursor localCursor1 = null;
		try {
			SQLiteDatabase localSQLiteDatabase = this.dbHelper.getReadableDatabase();
			Cursor localCursor2;
			if (paramQueryParams == null) {
				localCursor2 = localSQLiteDatabase.query(localTableConfig.getTableName(), null, null, null, null, null, null);
			} else {
				String limit = paramQueryParams.getOffset();
				String str2 = paramQueryParams.getLimit();

				// The offset is folded into LIMIT as "offset,limit". Example: offset "20" and
				// limit "10" give "20,10". An offset with no limit gives "20,-1", which returns all
				// rows after the offset.
				if (limit != null) {
					if (str2 == null)
						str2 = "-1";
					str2 = limit + "," + str2;
				}

				localCursor2 = localSQLiteDatabase.query(localTableConfig.getTableName(), paramQueryParams.getColumns(),
						DbUtils.buildWhereClause(paramQueryParams.getWhereArgs()), DbUtils.buildWhereArgs(paramQueryParams.getWhereArgs()),
						paramQueryParams.getOrderBy(), null, paramQueryParams.getSelection(), str2);
			}

			localCursor1 = localCursor2;

			if (!localCursor1.moveToFirst()) {
				return null;
			}

			ArrayList localArrayList = new ArrayList();
			do {
				// The entity class needs an accessible no-arg constructor; otherwise the exception
				// turns the result into null.
				BaseEntity localBaseEntity = (BaseEntity) paramClass.newInstance();
				String[] arrayOfString = localTableConfig.getMemoryColumns();
				int i = 0;
				int j = arrayOfString.length;
				while (i < j) {
					String str3 = arrayOfString[i];
					// Every configured column must be in the cursor. A column list missing one
					// throws here, and query returns null.
					int k = localCursor1.getColumnIndexOrThrow(str3);
					Field localField = CommonUtils.findField(paramClass, localTableConfig.getColumn(str3).getFieldName());
					if (localField == null)
						return null;

					Class localClass = localField.getType();
					String str4 = DbUtils.getCursorMethodName(localClass);
					// The cursor getter is picked by field type through DbUtils and called with
					// the column index.
					Object localObject = localCursor1.getClass().getMethod(str4, new Class[] { Integer.TYPE })
							.invoke(localCursor1, new Object[] { Integer.valueOf(k) });
					localField.setAccessible(true);
					// Booleans stored as 0 or 1 are mapped; other values are set as read. A char
					// takes the first character of the string, so an empty string throws.
					if ((localClass == Boolean.TYPE) || (localClass == Boolean.class)) {
						if ("0".equals(String.valueOf(localObject)))
							localObject = Boolean.valueOf(false);
						else if ("1".equals(String.valueOf(localObject)))
							localObject = Boolean.valueOf(true);
					} else if ((localClass == Character.TYPE) || (localClass == Character.class)) {
						localObject = Character.valueOf(((String) localObject).charAt(0));
					}

					localField.set(localBaseEntity, localObject);

					i++;
				}

				localArrayList.add(localBaseEntity);
			} while (localCursor1.moveToNext());
			return localArrayList;
		} catch (Exception localException) {
			DebugLog.error("SqliteDbCache", "Exception e: " + localException.getLocalizedMessage());
		} finally {
			if (localCursor1 != null)
				localCursor1.close();
		}
		return null;
	}

	public final boolean flush() {
		this.queue.flush();
		return true;
	}

	/**
	 * Queued writes are not flushed here. Close errors are swallowed and the result is always
	 * true.
	 */
	public final boolean close() {
		if (DebugLog.isDebugging()) {
			DebugLog.debug("SqliteDbCache", "close " + this.config.getName());
		}

		try {
			this.dbHelper.close();
		} catch (Throwable localThrowable) {
		}
		return true;
	}
}
