/*
 * Keeps the SQLite tables in step with the DatabaseInfo configuration. tablesExist creates each
 * database-backed table on a fresh file, and migrate compares the stored tables with the
 * configuration on a version change. For an existing table, migrate adds new columns in place when
 * nothing was removed or retyped. Otherwise it renames the table to a temporary name, recreates
 * it, copies the unchanged columns and drops the copy. Missing configured tables are created, and
 * stored tables that are no longer configured are dropped; every created table gets an
 * autoincrement id column.
 */
package com.iflytek.sqlcache;

import android.database.sqlite.SQLiteDatabase;

import com.iflytek.db.core.DatabaseInfo;
import com.iflytek.db.core.TableConfig;
import com.iflytek.data.db.exception.CacheStateException;
import com.iflytek.data.db.util.CommonUtils;
import com.iflytek.data.db.util.DbUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TableSchema {
	/**
	 * A failed create marks the result false, but the loop goes on with the remaining tables.
	 */
	public static boolean tablesExist(SQLiteDatabase db, DatabaseInfo config) {
		boolean success = true;

		Iterator localIterator = config.getTables().iterator();
		for (;;) {
			if (localIterator.hasNext()) {
				TableConfig localTableConfig = (TableConfig) localIterator.next();
				if (!localTableConfig.isDatabaseSupported())
					continue;
				if (DbUtils.execSql(buildCreateSql(localTableConfig), db))
					continue;
				success = false;
				continue;
			}

			return success;
		}
	}

	public static boolean migrate(SQLiteDatabase db, DatabaseInfo config) {
		List<String> localList;
		try {
			// Without the list of stored tables nothing can be compared, so migration stops with
			// false.
			localList = DbUtils.getTableNames(db);
		} catch (CacheStateException localException) {
			return false;
		}
		Iterator localIterator = config.getTables().iterator();
		while (localIterator.hasNext()) {
			TableConfig localTableConfig = (TableConfig) localIterator.next();
			if (!localTableConfig.isDatabaseSupported())
				continue;
			String tableName = localTableConfig.getTableName();
			// A stored table has its columns diffed against the configuration; a table not yet
			// stored is created further down.
			if (localList.contains(tableName)) {
				TableInfo localTableInfo;
				try {
					localTableInfo = DbUtils.getTableInfo(tableName, db);
				} catch (CacheStateException localException) {
					// Returning here leaves any later configured tables unprocessed.
					return false;
				}
				Map<String, String> columnTypes = localTableInfo.getColumns();
				Set<String> localSet = columnTypes.keySet();
				// configured columns not yet in the table
				List addedColumns = new ArrayList(Arrays.asList(localTableConfig.getMemoryColumns()));
				// table columns no longer configured
				List removedColumns = new ArrayList();
				// columns whose type changed
				List changedColumns = new ArrayList();
				// unchanged columns, copied over when the table is rebuilt
				List keptColumns = new ArrayList();
				// Each stored column is kept, marked changed or marked removed; the columns still
				// left in addedColumns afterwards are the new ones.
				for (String column : localSet) {
					if (CommonUtils.contains(addedColumns, column)) {
						addedColumns.remove(column);
						String configuredType = localTableConfig.getColumn(column).getSqlType();
						String currentType = columnTypes.get(column);
						boolean typeChanged;
						// LONG and INTEGER count as the same type, compared case-insensitively.
						// Example: stored LONG with configured integer is no change; stored TEXT
						// with configured INTEGER marks the column changed.
						if (currentType.equalsIgnoreCase(configuredType))
							typeChanged = false;
						else if (currentType.equalsIgnoreCase("LONG"))
							typeChanged = !configuredType.equalsIgnoreCase("INTEGER");
						else if (currentType.equalsIgnoreCase("INTEGER"))
							typeChanged = !configuredType.equalsIgnoreCase("LONG");
						else
							typeChanged = true;
						if (typeChanged) {
							changedColumns.add(column);
							continue;
						}
						keptColumns.add(column);
						continue;
					}

					// An id column absent from the configuration is not dropped, since
					// buildCreateSql always adds one.
					if (!isIdColumn(column))
						removedColumns.add(column);
				}

				boolean success = true;
				if ((!removedColumns.isEmpty()) || (!changedColumns.isEmpty()) || (!addedColumns.isEmpty())) {
					if ((removedColumns.isEmpty()) && (changedColumns.isEmpty())) {
						// only new columns: add them in place
						String[] addColumnSqls = buildAddColumnSql(addedColumns, localTableConfig);
						for (String sql : addColumnSqls) {
							// The first failing statement stops the rest and makes migrate return
							// false.
							if (!DbUtils.execSql(sql, db)) {
								success = false;
								break;
							}
						}
					} else {
						// rebuild the table and copy the unchanged columns over
						String rebuiltTable = localTableConfig.getTableName();
						StringBuilder localStringBuilder = new StringBuilder("alter table ");
						localStringBuilder.append(rebuiltTable).append(" rename to ").append(tempName(rebuiltTable));
						// Example for table msg: rename msg to msg_temp, create msg from the
						// configuration, copy the kept columns from msg_temp, then drop msg_temp.
						// The copy reads the renamed table, so it has to run before the drop or
						// the rows would be lost.
						String[] rebuildSqls = { localStringBuilder.toString(), buildCreateSql(localTableConfig),
								buildCopySql(keptColumns, rebuiltTable), buildDropSql(tempName(rebuiltTable)) };
						for (String sql : rebuildSqls) {
							if (!DbUtils.execSql(sql, db)) {
								success = false;
								break;
							}
						}
					}
				}
				if (!success)
					return false;
				// Removing each handled table leaves only stored tables that no configuration
				// names.
				localList.remove(tableName);
				continue;
			}
			// A configured table missing from the database is created, and a failure stops
			// migration.
			if (!DbUtils.execSql(buildCreateSql(localTableConfig), db))
				return false;
		}
		// drop the tables that are no longer configured
		for (String staleTable : localList) {
			// Drop failures are ignored, and the method still returns true.
			DbUtils.execSql(buildDropSql(staleTable), db);
		}
		return true;
	}

	/**
	 * Builds one statement per column, such as "alter table t add column age INTEGER" for a column
	 * age configured as INTEGER.
	 */
	private static String[] buildAddColumnSql(Collection<String> columns, TableConfig tableConfig) {
		ArrayList localArrayList = new ArrayList();
		String tableName = tableConfig.getTableName();
		Iterator localIterator = columns.iterator();
		while (localIterator.hasNext()) {
			String column = (String) localIterator.next();
			String sqlType = tableConfig.getColumn(column).getSqlType();
			StringBuilder localStringBuilder = new StringBuilder();
			localStringBuilder.append("alter table ").append(tableName).append(" add column ")
					.append(column).append(" ").append(sqlType);
			localArrayList.add(localStringBuilder.toString());
		}
		return (String[]) localArrayList.toArray(new String[0]);
	}

	private static String tempName(String tableName) {
		return tableName + "_temp";
	}

	/**
	 * Builds an insert-select that copies the given columns from the temporary table. Example:
	 * columns a and b with table t give "insert into t(a, b) select a, b from t_temp". Returns
	 * null when columns is empty.
	 */
	private static String buildCopySql(Collection<String> columns, String tableName) {
		String sql = null;
		if (!columns.isEmpty()) {
			boolean listedBefore = false;
			StringBuilder localStringBuilder = new StringBuilder();
			localStringBuilder.append("insert into ").append(tableName).append("(");
			Iterator insertIterator = columns.iterator();
			String column;
			while (insertIterator.hasNext()) {
				column = (String) insertIterator.next();
				if (listedBefore)
					localStringBuilder.append(", ");
				localStringBuilder.append(column);
				listedBefore = true;
			}
			localStringBuilder.append(") ");
			localStringBuilder.append("select ");
			boolean selectedBefore = false;
			Iterator selectIterator = columns.iterator();
			while (selectIterator.hasNext()) {
				String selectedColumn = (String) selectIterator.next();
				if (selectedBefore)
					localStringBuilder.append(", ");
				localStringBuilder.append(selectedColumn);
				selectedBefore = true;
			}
			localStringBuilder.append(" from ").append(tempName(tableName));
			sql = localStringBuilder.toString();
		}

		return sql;
	}

	/**
	 * Always starts with an autoincrement integer id primary key and skips any configured id or
	 * _id column. Example: a single column name of type TEXT gives "create table t (id integer
	 * primary key autoincrement, name TEXT)".
	 */
	private static String buildCreateSql(TableConfig tableConfig) {
		String tableName = tableConfig.getTableName();
		String[] columns = tableConfig.getMemoryColumns();
		StringBuilder localStringBuilder = new StringBuilder("create table ");
		localStringBuilder.append(tableName).append(" (");
		localStringBuilder.append("id integer primary key autoincrement");
		for (String column : columns) {
			if (isIdColumn(column))
				continue;
			localStringBuilder.append(", ");
			localStringBuilder.append(column).append(" ").append(tableConfig.getColumn(column).getSqlType());
		}
		localStringBuilder.append(")");
		return localStringBuilder.toString();
	}

	public static boolean isIdColumn(String column) {
		// Matches id or _id, ignoring case, so ID and _Id count too.
		if (("_id".equalsIgnoreCase(column)) || ("id".equalsIgnoreCase(column))) {
			return true;
		}
		return false;
	}

	private static String buildDropSql(String tableName) {
		// "if exists" lets the drop succeed when the table is already gone.
		return "drop table if exists " + tableName;
	}
}
