/*
 * Buffers cache writes and applies them to SQLite in batches. Each enqueue method wraps its
 * arguments in a typed WriteOp (1 single insert, 2 collection insert, 3 update, 4 delete) and
 * appends it to the pending list. It then flushes when the configured timeout has passed since the
 * last committed flush or when the list has reached the configured size. A flush replays the ops
 * in order inside one transaction, and the list is cleared only after that commit, so a failed
 * batch stays queued. Inserting an entity that already has an id becomes an update, and a table
 * that grows past its maximum size loses its oldest rows.
 */
package com.iflytek.sqlcache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.DatabaseInfo;
import com.iflytek.db.core.TableConfig;
import com.iflytek.data.db.util.CommonUtils;
import com.iflytek.data.db.util.DbUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public final class WriteQueue {
	private CacheDbHelper dbHelper;
	private DatabaseInfo config;
	/**
	 * Ops are held in the order they were enqueued, and flush replays them in that order.
	 */
	private List<WriteOp> pending;
	/**
	 * Time of the last committed flush. It starts at zero, so the first enqueue sees the whole
	 * current epoch time as elapsed.
	 */
	private long lastFlushTime;

	public WriteQueue(DatabaseInfo config, CacheDbHelper dbHelper) {
		this.dbHelper = dbHelper;
		this.config = config;
		this.pending = new LinkedList();
	}

	public final void enqueueInsert(BaseEntity entity) {
		// Null entities are dropped silently.
		if (entity == null) {
			return;
		}
		SaveOp saveOp = new SaveOp(this, (byte) 0);
		saveOp.type = 1;
		saveOp.entity = entity;
		pending.add(saveOp);
		flushIfDue();
	}

	public final void enqueueInsertAll(Collection<? extends BaseEntity> entities) {
		if (CommonUtils.isEmpty(entities))
			return;

		// The whole collection is held as one op and is inserted row by row at flush.
		SaveOp saveOp = new SaveOp(this, (byte) 0);
		saveOp.type = 2;
		saveOp.entity = entities;
		this.pending.add(saveOp);
		flushIfDue();
	}

	public final void enqueueDelete(Class<?> entityClass, String... conditions) {
		// Deletes are queued unchecked; at flush time deleteRows skips a class that has no table.
		DeleteOp deleteOP = new DeleteOp(this, (byte) 0);
		deleteOP.type = 4;
		deleteOP.table = entityClass;
		deleteOP.columns = conditions;
		this.pending.add(deleteOP);
		flushIfDue();
	}

	public final void enqueueUpdate(Class<?> entityClass, ContentValues values, String... conditions) {
		// An update with no values is dropped, as there is nothing to set.
		if ((values == null) || (values.size() == 0))
			return;
		UpdateOp localUpdateOp = new UpdateOp(this, (byte) 0);
		localUpdateOp.type = 3;
		localUpdateOp.table = entityClass;
		localUpdateOp.values = values;
		localUpdateOp.columns = conditions;
		this.pending.add(localUpdateOp);
		flushIfDue();
	}

	/**
	 * Snapshots the entity's configured fields now and queues them as an update of the rows
	 * matching conditions, so put never inserts a row.
	 */
	public final void enqueuePut(BaseEntity entity, String... conditions) {
		if (entity == null)
			return;

		Class localClass = entity.getClass();
		String className = localClass.getName();
		TableConfig localTableConfig = this.config.getTable(className);
		if ((localTableConfig == null) || (!localTableConfig.isDatabaseSupported())) {
			return;
		}
		ContentValues localContentValues = new ContentValues();
		String[] memoryColumns = localTableConfig.getMemoryColumns();
		int i = 0;
		for (int j = memoryColumns.length; i < j; i++) {
			String column = memoryColumns[i];
			// The id column is left out so the update does not overwrite row ids.
			if (TableSchema.isIdColumn(column))
				continue;
			if (DbUtils.putFieldValue(localContentValues, entity, localTableConfig.getColumn(column).getFieldName(), column))
				continue;
			// If any field value cannot be copied, the put is dropped without queuing anything.
			return;
		}

		UpdateOp localUpdateOp = new UpdateOp(this, (byte) 0);
		localUpdateOp.type = 3;
		localUpdateOp.table = localClass;
		localUpdateOp.values = localContentValues;
		localUpdateOp.columns = conditions;
		this.pending.add(localUpdateOp);
		flushIfDue();
	}

	/**
	 * Example: timeout 5000 ms, last flush 3000 ms ago, size threshold 10: the ninth pending op
	 * does not flush, but the tenth does.
	 */
	private void flushIfDue() {
		long now = System.currentTimeMillis();
		if (now - this.lastFlushTime >= this.config.getTimeout()) {
			flush();
		} else if (this.pending.size() >= this.config.getThreadCount()) {
			flush();
		}
	}

	public final void flush() {
		if (this.pending.isEmpty()) {
			return;
		}
		SQLiteDatabase localSQLiteDatabase;
		try {
			// If the database cannot be opened, the ops stay queued for a later flush and
			// lastFlushTime is unchanged.
			localSQLiteDatabase = this.dbHelper.getWritableDatabase();
		} catch (Exception localException) {
			return;
		}
		boolean applied = applyOperations(localSQLiteDatabase);
		if (!applied)
			return;
		// On failure the same ops are replayed in full at the next flush.
		this.pending.clear();
		this.lastFlushTime = System.currentTimeMillis();
	}

	/**
	 * An exception ends the transaction without setTransactionSuccessful, so SQLite rolls back the
	 * whole batch and false is returned. A false result from insertRow does not abort the batch,
	 * and neither do errors that updateRows and deleteRows swallow.
	 */
	private boolean applyOperations(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			// One ContentValues is reused for all inserts, and insertRow clears it first.
			ContentValues localContentValues = new ContentValues();
			for (WriteOp op : pending) {
				// An op with any other type is skipped.
				switch (op.type) {
				case 1:
					insertRow((BaseEntity) ((SaveOp) op).entity, localContentValues, db, this.config);
					break;
				case 2:
					SaveOp saveOp = (SaveOp) op;

					for (BaseEntity entity : (Collection<? extends BaseEntity>) saveOp.entity) {
						insertRow(entity, localContentValues, db, config);
					}
					break;
				case 3:
					UpdateOp updateOp = (UpdateOp) op;
					updateRows(updateOp.table, updateOp.values, updateOp.columns, db, this.config);
					break;
				case 4:
					DeleteOp deleteOp = (DeleteOp) op;
					deleteRows(deleteOp.table, deleteOp.columns, db, this.config);
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception localException) {
			return false;
		} finally {
			try {
				// Errors from ending the transaction are ignored.
				db.endTransaction();
			} catch (Exception ignored) {
			}
		}
		return true;
	}

	private static int updateRows(Class<?> entityClass, ContentValues values, String[] conditions, SQLiteDatabase db, DatabaseInfo config) {
		// Returns the number of rows changed, or -1 when the class has no database-backed table or
		// the update throws. The exception is swallowed so the surrounding batch continues.
		int rowCount = -1;
		String className = entityClass.getName();
		TableConfig localTableConfig = config.getTable(className);

		if ((localTableConfig == null) || (!localTableConfig.isDatabaseSupported())) {
			return rowCount;
		}
		try {
			rowCount = db.update(localTableConfig.getTableName(), values,
					DbUtils.buildWhereClause(conditions), DbUtils.buildWhereArgs(conditions));

		} catch (Exception localException) {
		}
		return rowCount;
	}

	private static int deleteRows(Class<?> entityClass, String[] conditions, SQLiteDatabase db, DatabaseInfo config) {
		// Same contract as updateRows, for deletion: the number of rows removed, or -1.
		int rowCount = -1;

		String className = entityClass.getName();
		TableConfig localTableConfig = config.getTable(className);

		if ((localTableConfig == null) || (!localTableConfig.isDatabaseSupported())) {
			return rowCount;
		}

		try {
			rowCount = db.delete(localTableConfig.getTableName(), DbUtils.buildWhereClause(conditions),
					DbUtils.buildWhereArgs(conditions));
		} catch (Exception localException) {
		}

		return rowCount;
	}

	/**
	 * Writes one entity and returns whether it reached the table. False means an unknown class, a
	 * field that could not be copied, a failed insert, or an update that matched no row.
	 */
	private static boolean insertRow(BaseEntity entity, ContentValues values, SQLiteDatabase db, DatabaseInfo config) {
		Class localClass = entity.getClass();

		String className = localClass.getName();
		TableConfig localTableConfig = config.getTable(className);

		if ((localTableConfig == null) || (!localTableConfig.isDatabaseSupported())) {
			return false;
		}
		values.clear();
		long id = entity.getId();
		// A positive id is treated as an already stored row, which is written over instead of
		// inserted.
		boolean hasId = id > 0L;

		String[] columns = localTableConfig.getMemoryColumns();
		for (String column : columns) {
			if (TableSchema.isIdColumn(column))
				continue;
			if (!DbUtils.putFieldValue(values, entity, localTableConfig.getColumn(column).getFieldName(), column)) {
				return false;
			}
		}

		// Example: id 42 gives the condition "id = 42".
		String[] idCondition = { "id = " + id };

		// an entity that already has an id is updated instead of inserted
		if (hasId)
			return updateRows(localClass, values, idCondition, db, config) > 0;

		String tableName = localTableConfig.getTableName();
		// insert returns the new row id, or -1 on failure.
		long rowCount = db.insert(tableName, null, values);
		if (rowCount < 0L) {
			return false;
		}

		String selection = "count(1)";

		// Counts the table's rows after the insert to check its size limit.
		Integer localInteger = queryScalar(db, tableName, new String[] { selection }, Integer.TYPE);

		int i = localTableConfig.getMaxSize();
		// Example: max size 100 and initial size 20: the insert that makes 101 rows deletes the 20
		// lowest ids, leaving 81.
		if (localInteger.intValue() > i) {
			i = localTableConfig.getInitialSize();
			trimRows(db, tableName, i);
		}

		return true;
	}

	// deletes the oldest rows, returns the number deleted or -1 on failure
	private static int trimRows(SQLiteDatabase db, String tableName, int count) {
		// Deletes the lowest count ids, the oldest under autoincrement. Returns 0 when the
		// table is empty, and -1 for count <= 0 or an error. Example: ids 1, 2, 5 with count
		// 3 give "delete from t where id in (1,2,5)".
		int result = -1;
		int deleted = 0;
		Cursor localCursor = null;
		int hasRows = 0;
		if (count <= 0) {
			return result;
		}
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("select id").append(" from ").append(tableName).append(" order by id asc").append(" limit 0,")
				.append(count);

		String selectSql = localStringBuilder.toString();
		localStringBuilder.delete(0, localStringBuilder.length());
		localStringBuilder.append("delete from ").append(tableName);
		localStringBuilder.append(" where ").append("id").append(" in (");

		try {
			localCursor = db.rawQuery(selectSql, null);
			hasRows = localCursor.moveToFirst() ? 1 : 0;
			if (hasRows == 0)
				return 0;
			int idIndex = localCursor.getColumnIndexOrThrow("id");
			do {
				localStringBuilder.append(localCursor.getLong(idIndex)).append(",");
				deleted++;
			} while (localCursor.moveToNext());
			// Drops the comma after the last id before the list is closed.
			localStringBuilder.delete(localStringBuilder.length() - ",".length(), localStringBuilder.length());
			localStringBuilder.append(")");
		} catch (Exception localException1) {
			return result;
		} finally {
			if (localCursor != null)
				localCursor.close();
		}
		String deleteSql = localStringBuilder.toString();
		try {
			db.execSQL(deleteSql);
			// Only a successful delete reports the count; on failure the result stays -1.
			result = deleted;
		} catch (Exception ignored) {
		}
		return result;
	}

	/**
	 * Reads the first column of the first row through the cursor getter chosen for type. Returns
	 * null when there is no row or any error occurs.
	 */
	private static <T> T queryScalar(SQLiteDatabase db, String tableName, String[] columns, Class<T> type) {
		Object value = null;
		Cursor localCursor = null;
		try {
			localCursor = db.query(tableName, columns, DbUtils.buildWhereClause(null),
					DbUtils.buildWhereArgs(null), null, null, null);
			if (localCursor.moveToFirst()) {
				String methodName = DbUtils.getCursorMethodName(type);
				value = localCursor.getClass().getMethod(methodName, new Class[] { int.class }).invoke(localCursor, new Object[] { Integer.valueOf(0) });
			}
		} catch (Exception localException) {
		} finally {
			if (localCursor != null)
				localCursor.close();
		}
		return (T) value;
	}
}
