/*
 * Implements DbCache over SQLite by routing every write into a WriteQueue and serving reads
 * straight from the database. Writes return at once with a constant result because the queue
 * applies them later, batched in one transaction. A query first flushes the queue so earlier
 * writes are visible, then maps each cursor row onto a new entity by reflection, using the table's
 * configured columns. The queue is built on the same CacheDbHelper that serves reads, so both work
 * on the same open database.
 */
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

public final class SqliteDbCache implements DbCache {
	private CacheDbHelper dbHelper;
	private WriteQueue queue;
	private DatabaseInfo config;

	public SqliteDbCache(Context context, DatabaseInfo config) {
		this.dbHelper = new CacheDbHelper(context, config);
		this.queue = new WriteQueue(config, this.dbHelper);
		this.config = config;
	}

	public final <T extends BaseEntity> boolean insert(T entity) {
		// Returns true once the entity is queued, before any row is written.
		this.queue.enqueueInsert(entity);
		return true;
	}

	public final <T extends BaseEntity> boolean insertAll(Collection<T> entities) {
		this.queue.enqueueInsertAll(entities);
		return true;
	}

	public final <T extends BaseEntity> int delete(Class<T> entityClass, String... conditions) {
		// Returns 0 rather than a row count, since the delete runs at a later flush.
		this.queue.enqueueDelete(entityClass, conditions);
		return 0;
	}

	public final <T extends BaseEntity> int update(Class<T> entityClass, ContentValues values, String... conditions) {
		this.queue.enqueueUpdate(entityClass, values, conditions);
		return 0;
	}

	public final <T extends BaseEntity> int put(T entity, String... conditions) {
		// Queued as an update of the rows matching conditions, so 0 here is not a count.
		this.queue.enqueuePut(entity, conditions);
		return 0;
	}

	public final <T extends BaseEntity> List<T> query(Class<T> entityClass, QueryParams params) {
		String className = entityClass.getName();
		TableConfig localTableConfig = this.config.getTable(className);
		// A class with no table config, or whose table is not database-backed, yields null.
		if ((localTableConfig == null) || (!localTableConfig.isDatabaseSupported()))
			return null;
		// Flushing first makes queued writes visible to this read.
		this.queue.flush();
		Cursor cursor = null;
		try {
			SQLiteDatabase localSQLiteDatabase = this.dbHelper.getReadableDatabase();
			Cursor queried;
			if (params == null) {
				queried = localSQLiteDatabase.query(localTableConfig.getTableName(), null, null, null, null, null, null);
			} else {
				String offset = params.getOffset();
				String limit = params.getLimit();

				// The offset is folded into LIMIT as "offset,limit". Example: offset "20" and
				// limit "10" give "20,10". An offset with no limit gives "20,-1", which returns all
				// rows after the offset.
				if (offset != null) {
					// Example: offset "20" with no limit becomes "20,-1".
					if (limit == null)
						limit = "-1";
					limit = offset + "," + limit;
				}

				queried = localSQLiteDatabase.query(localTableConfig.getTableName(), params.getColumns(),
						DbUtils.buildWhereClause(params.getWhereArgs()), DbUtils.buildWhereArgs(params.getWhereArgs()),
						params.getOrderBy(), null, params.getSelection(), limit);
			}

			cursor = queried;

			// An empty result gives null, not an empty list.
			if (!cursor.moveToFirst()) {
				return null;
			}

			ArrayList localArrayList = new ArrayList();
			do {
				// The entity class needs an accessible no-argument constructor; otherwise the
				// exception is caught below and null is returned.
				BaseEntity localBaseEntity = (BaseEntity) entityClass.newInstance();
				String[] columns = localTableConfig.getMemoryColumns();
				int i = 0;
				int j = columns.length;
				while (i < j) {
					String column = columns[i];
					// Throws when a configured column is missing from the cursor, for example when
					// params selects fewer columns, and that ends the query with null.
					int columnIndex = cursor.getColumnIndexOrThrow(column);
					Field localField = CommonUtils.findField(entityClass, localTableConfig.getColumn(column).getFieldName());
					// A configured column without a matching field abandons the whole result.
					if (localField == null)
						return null;

					Class localClass = localField.getType();
					String methodName = DbUtils.getCursorMethodName(localClass);
					// Calls the cursor getter whose name DbUtils derives from the field type,
					// passing the column index.
					Object value = cursor.getClass().getMethod(methodName, new Class[] { Integer.TYPE })
							.invoke(cursor, new Object[] { Integer.valueOf(columnIndex) });
					localField.setAccessible(true);
					// Booleans are stored as 0 or 1 and are mapped back here; any other value is
					// set unchanged.
					if ((localClass == Boolean.TYPE) || (localClass == Boolean.class)) {
						if ("0".equals(String.valueOf(value)))
							value = Boolean.valueOf(false);
						else if ("1".equals(String.valueOf(value)))
							value = Boolean.valueOf(true);
					} else if ((localClass == Character.TYPE) || (localClass == Character.class)) {
						// Characters come back as strings; only the first character is kept.
						value = Character.valueOf(((String) value).charAt(0));
					}

					localField.set(localBaseEntity, value);

					i++;
				}

				localArrayList.add(localBaseEntity);
			} while (cursor.moveToNext());
			return localArrayList;
		} catch (Exception localException) {
			// Any failure, including reflection errors, is logged and the method returns null.
			DebugLog.error("SqliteDbCache", "Exception e: " + localException.getLocalizedMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	public final boolean flush() {
		this.queue.flush();
		return true;
	}

	public final boolean close() {
		if (DebugLog.isDebugging()) {
			DebugLog.debug("SqliteDbCache", "close " + this.config.getName());
		}

		// Queued writes are not flushed here, so call flush() first to persist them. Errors while
		// closing are ignored and the result is always true.
		try {
			this.dbHelper.close();
		} catch (Throwable localThrowable) {
		}
		return true;
	}
}
