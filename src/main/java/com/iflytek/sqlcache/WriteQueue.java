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

/**
 * Buffers writes and applies them in one transaction per flush, in enqueue order.
 */
public final class WriteQueue {
	private CacheDbHelper dbHelper;
	private DatabaseInfo config;
	private List<WriteOp> pending;
	/**
	 * Starts at 0, so the first enqueue flushes right away.
	 */
	private long lastFlushTime;

	public WriteQueue(DatabaseInfo paramDatabaseInfo, CacheDbHelper paramCacheDbHelper) {
		this.dbHelper = paramCacheDbHelper;
		this.config = paramDatabaseInfo;
		this.pending = new LinkedList();
	}

	public final void enqueueInsert(BaseEntity paramEntity) {
		if (paramEntity == null) {
			return;
		}
		// Type codes dispatched in applyOperations: 1 insert, 2 insert all, 3 update, 4 delete.
		SaveOp saveOp = new SaveOp(this, (byte) 0);
		saveOp.type = 1;
		saveOp.entity = paramEntity;
		pending.add(saveOp);
		flushIfDue();
	}

	public final void enqueueInsertAll(Collection<? extends BaseEntity> paramCollection) {
		if (CommonUtils.isEmpty(paramCollection))
			return;

		SaveOp saveOp = new SaveOp(this, (byte) 0);
		saveOp.type = 2;
		// The collection is stored by reference, so changes made before the flush change what gets
		// inserted.
		saveOp.entity = paramCollection;
		this.pending.add(saveOp);
		flushIfDue();
	}

	public final void enqueueDelete(Class<?> paramClass, String... paramVarArgs) {
		DeleteOp deleteOP = new DeleteOp(this, (byte) 0);
		deleteOP.type = 4;
		deleteOP.table = paramClass;
		deleteOP.columns = paramVarArgs;
		this.pending.add(deleteOP);
		flushIfDue();
	}

	public final void enqueueUpdate(Class<?> paramClass, ContentValues paramContentValues, String... paramVarArgs) {
		if ((paramContentValues == null) || (paramContentValues.size() == 0))
			return;
		UpdateOp localUpdateOp = new UpdateOp(this, (byte) 0);
		localUpdateOp.type = 3;
		localUpdateOp.table = paramClass;
		localUpdateOp.values = paramContentValues;
		localUpdateOp.columns = paramVarArgs;
		this.pending.add(localUpdateOp);
		flushIfDue();
	}

	/**
	 * Turns the entity into an update of all non-id columns, never an insert. If any field cannot
	 * be read, nothing is queued.
	 */
	public final void enqueuePut(BaseEntity paramEntity, String... paramVarArgs) {
		if (paramEntity == null)
			return;

		Class localClass = paramEntity.getClass();
		String str = localClass.getName();
		TableConfig localTableConfig = (TableConfig) this.config.getTable(str);
		if ((localTableConfig == null) || (!localTableConfig.isDatabaseSupported())) {
			return;
		}
		ContentValues localContentValues = new ContentValues();
		String[] memoryColumns = localTableConfig.getMemoryColumns();
		int i = 0;
		for (int j = memoryColumns.length; i < j; i++) {
			String k = memoryColumns[i];
			if (TableSchema.isIdColumn(k))
				continue;
			if (DbUtils.putFieldValue(localContentValues, paramEntity, localTableConfig.getColumn(k).getFieldName(), k))
				continue;
			return;
		}

		UpdateOp localUpdateOp = new UpdateOp(this, (byte) 0);
		localUpdateOp.type = 3;
		localUpdateOp.table = localClass;
		localUpdateOp.values = localContentValues;
		localUpdateOp.columns = paramVarArgs;
		this.pending.add(localUpdateOp);
		flushIfDue();
	}

	/**
	 * Flushes when the timeout since the last successful flush has passed or the queue reaches
	 * getThreadCount. Example: timeout 5000 and count 10 flush after 5 s or at the tenth op.
	 */
	private void flushIfDue() {
		long l = System.currentTimeMillis();
		if (l - this.lastFlushTime >= this.config.getTimeout()) {
			flush();
		} else if (this.pending.size() >= this.config.getThreadCount()) {
			flush();
		}
	}

	/**
	 * On failure the ops stay queued for the next flush. lastFlushTime is not advanced, so the
	 * next enqueue retries at once.
	 */
	public final void flush() {
		if (this.pending.isEmpty()) {
			return;
		}
		SQLiteDatabase localSQLiteDatabase;
		try {
			localSQLiteDatabase = this.dbHelper.getWritableDatabase();
		} catch (Exception localException) {
			return;
		}
		boolean bool = applyOperations(localSQLiteDatabase);
		if (!bool)
			return;
		this.pending.clear();
		this.lastFlushTime = System.currentTimeMillis();
	}

	private boolean applyOperations(SQLiteDatabase paramSQLiteDatabase) {
		try {
			paramSQLiteDatabase.beginTransaction();
			ContentValues localContentValues = new ContentValues();
			// One ContentValues is reused across all inserts; insertRow clears it before use.
			for (WriteOp op : pending) {
				switch (op.type) {
				case 1:
					insertRow((BaseEntity) ((SaveOp) op).entity, localContentValues, paramSQLiteDatabase, this.config);
					break;
				case 2:
					SaveOp saveOp = (SaveOp) op;

					for (BaseEntity entity : (Collection<? extends BaseEntity>) saveOp.entity) {
						insertRow(entity, localContentValues, paramSQLiteDatabase, config);
					}
					break;
				case 3:
					UpdateOp updateOp = (UpdateOp) op;
					updateRows(updateOp.table, updateOp.values, updateOp.columns, paramSQLiteDatabase, this.config);
					break;
				case 4:
					DeleteOp deleteOp = (DeleteOp) op;
					deleteRows(deleteOp.table, deleteOp.columns, paramSQLiteDatabase, this.config);
				}
			}

			// Only thrown exceptions roll the batch back. Failures reported by return value from
			// insertRow, updateRows and deleteRows are ignored and still commit.
			paramSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception localException) {
			return false;
		} finally {
			try {
				// endTransaction commits only if setTransactionSuccessful was reached; otherwise
				// it rolls back.
				paramSQLiteDatabase.endTransaction();
			} catch (Exception localException2) {
			}
		}
		return true;
	}

	/**
	 * Returns the rows changed, or -1 for an unknown or unsupported class or a swallowed error.
	 */
	private static int updateRows(Class<?> paramClass, ContentValues paramContentValues, String[] paramArrayOfString, SQLiteDatabase paramSQLiteDatabase, DatabaseInfo paramDatabaseInfo) {
		int rowCount = -1;
		String str1 = paramClass.getName();
		TableConfig localTableConfig = paramDatabaseInfo.getTable(str1);

		if ((localTableConfig == null) || (!localTableConfig.isDatabaseSupported())) {
			return rowCount;
		}
		try {
			rowCount = paramSQLiteDatabase.update(localTableConfig.getTableName(), paramContentValues,
					DbUtils.buildWhereClause(paramArrayOfString), DbUtils.buildWhereArgs(paramArrayOfString));

		} catch (Exception localException) {
		}
		return rowCount;
	}

	private static int deleteRows(Class<?> paramClass, String[] paramArrayOfString, SQLiteDatabase paramSQLiteDatabase, DatabaseInfo paramDatabaseInfo) {
		int rowCount = -1;

		String str1 = paramClass.getName();
		TableConfig localTableConfig = (TableConfig) paramDatabaseInfo.getTable(str1);

		if ((localTableConfig == null) || (!localTableConfig.isDatabaseSupported())) {
			return rowCount;
		}

		try {
			rowCount = paramSQLiteDatabase.delete(localTableConfig.getTableName(), DbUtils.buildWhereClause(paramArrayOfString),
					DbUtils.buildWhereArgs(paramArrayOfString));
		} catch (Exception localException) {
		}

		return rowCount;
	}

	/**
	 * An entity with id > 0 updates its row by id. Otherwise a row is inserted, and the oldest
	 * rows are trimmed once the count passes getMaxSize. Example: max 100 and initial 20; insert
	 * 101 deletes the 20 lowest ids, leaving 81.
	 */
	private static boolean insertRow(BaseEntity paramEntity, ContentValues paramContentValues, SQLiteDatabase paramSQLiteDatabase, DatabaseInfo paramDatabaseInfo) {
		Class localClass = paramEntity.getClass();

		String str1 = localClass.getName();
		TableConfig localTableConfig = (TableConfig) paramDatabaseInfo.getTable(str1);

		if ((localTableConfig == null) || (!localTableConfig.isDatabaseSupported())) {
			return false;
		}
		// Needed because the caller reuses one ContentValues across entities.
		paramContentValues.clear();
		long l = paramEntity.getId();
		boolean bool = l > 0L;

		String[] commons = localTableConfig.getMemoryColumns();
		for (String commons1 : commons) {
			if (TableSchema.isIdColumn(commons1))
				continue;
			if (!DbUtils.putFieldValue(paramContentValues, paramEntity, localTableConfig.getColumn(commons1).getFieldName(), commons1)) {
				return false;
			}
		}

		// Example: id 42 gives "id = 42". If no row has that id, the update changes nothing and no
		// insert happens.
		String[] arrayOfString = { "id = " + l };

		// an entity that already has an id is updated instead of inserted
		if (bool)
			return updateRows(localClass, paramContentValues, arrayOfString, paramSQLiteDatabase, paramDatabaseInfo) > 0;

		String str2 = localTableConfig.getTableName();
		long rowCount = paramSQLiteDatabase.insert(str2, null, paramContentValues);
		if (rowCount < 0L) {
			return false;
		}

		String selection = "count(1)";

		// A failed count yields null; intValue then throws and the whole flush rolls back.
		Integer localInteger = (Integer) queryScalar(paramSQLiteDatabase, str2, new String[] { selection }, Integer.TYPE);

		int i = localTableConfig.getMaxSize();
		if (localInteger.intValue() > i) {
			i = localTableConfig.getInitialSize();
			trimRows(paramSQLiteDatabase, str2, i);
		}

		return true;
	}

	// deletes the oldest rows, returns the number deleted or -1 on failure
	private static int trimRows(SQLiteDatabase paramSQLiteDatabase, String paramString, int paramInt) {
		// Deletes the lowest paramInt ids, the oldest under autoincrement. Returns 0 when the
		// table is empty, and -1 for paramInt <= 0 or an error. Example: ids 1, 2, 5 with paramInt
		// 3 give "delete from t where id in (1,2,5)".
		int i = -1;
		int j = 0;
		Cursor localCursor = null;
		int k = 0;
		if (paramInt <= 0) {
			return i;
		}
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("select id").append(" from ").append(paramString).append(" order by id asc").append(" limit 0,")
				.append(paramInt);

		String str1 = localStringBuilder.toString();
		localStringBuilder.delete(0, localStringBuilder.length());
		localStringBuilder.append("delete from ").append(paramString);
		localStringBuilder.append(" where ").append("id").append(" in (");

		try {
			localCursor = paramSQLiteDatabase.rawQuery(str1, null);
			k = localCursor.moveToFirst() ? 1 : 0;
			if (k == 0)
				return 0;
			int n = localCursor.getColumnIndexOrThrow("id");
			do {
				localStringBuilder.append(localCursor.getLong(n)).append(",");
				j++;
			} while (localCursor.moveToNext());
			// Removes the trailing comma before closing the list.
			localStringBuilder.delete(localStringBuilder.length() - ",".length(), localStringBuilder.length());
			localStringBuilder.append(")");
		} catch (Exception localException1) {
			return i;
		} finally {
			if (localCursor != null)
				localCursor.close();
		}
		String str2 = localStringBuilder.toString();
		try {
			paramSQLiteDatabase.execSQL(str2);
			i = j;
		} catch (Exception localException2) {
		}
		return i;
	}

	/**
	 * Reads column 0 of the first row with the getter DbUtils picks for the class. Returns null on
	 * no rows or any error.
	 */
	private static <T> T queryScalar(SQLiteDatabase paramSQLiteDatabase, String paramString, String[] paramArrayOfString, Class<T> paramClass) {
		Object localObject = null;
		Cursor localCursor = null;
		try {
			localCursor = paramSQLiteDatabase.query(paramString, paramArrayOfString, DbUtils.buildWhereClause(null),
					DbUtils.buildWhereArgs(null), null, null, null);
			if (localCursor.moveToFirst()) {
				String str = DbUtils.getCursorMethodName(paramClass);
				localObject = localCursor.getClass().getMethod(str, new Class[] { int.class }).invoke(localCursor, new Object[] { Integer.valueOf(0) });
			}
		} catch (Exception localException) {
		} finally {
			if (localCursor != null)
				localCursor.close();
		}
		return (T) localObject;
	}
}
