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
	 * Tries every supported table even after one fails and returns false if any create failed. The
	 * create statement has no "if not exists", so an existing table makes it fail.
	 */
	public static boolean tablesExist(SQLiteDatabase paramSQLiteDatabase, DatabaseInfo paramDatabaseInfo) {
		boolean bool = true;

		Iterator localIterator = paramDatabaseInfo.getTables().iterator();
		for (;;) {
			if (localIterator.hasNext()) {
				TableConfig localTableConfig = (TableConfig) localIterator.next();
				if (!localTableConfig.isDatabaseSupported())
					continue;
				if (DbUtils.execSql(buildCreateSql(localTableConfig), paramSQLiteDatabase))
					continue;
				bool = false;
				continue;
			}

			return bool;
		}
	}

	/**
	 * Brings each configured table in line with its config. New columns are added in place. A
	 * removed or retyped column forces a rename, create, copy and drop rebuild. Missing tables are
	 * created, and leftover tables are dropped at the end. Returns false at the first failure,
	 * leaving later tables untouched.
	 */
	public static boolean migrate(SQLiteDatabase paramSQLiteDatabase, DatabaseInfo paramDatabaseInfo) {
		List<String> localList;
		try {
			localList = DbUtils.getTableNames(paramSQLiteDatabase);
		} catch (CacheStateException localException) {
			return false;
		}
		Iterator localIterator = paramDatabaseInfo.getTables().iterator();
		while (localIterator.hasNext()) {
			TableConfig localTableConfig = (TableConfig) localIterator.next();
			if (!localTableConfig.isDatabaseSupported())
				continue;
			String str1 = localTableConfig.getTableName();
			if (localList.contains(str1)) {
				TableInfo localTableInfo;
				try {
					localTableInfo = DbUtils.getTableInfo(str1, paramSQLiteDatabase);
				} catch (CacheStateException localException) {
					return false;
				}
				Map<String, String> localMap1 = localTableInfo.getColumns();
				Set<String> localSet = localMap1.keySet();
				// configured columns not yet in the table
				List localList1 = new ArrayList(Arrays.asList(localTableConfig.getMemoryColumns()));
				// table columns no longer configured
				List localList2 = new ArrayList();
				// columns whose type changed
				List localList3 = new ArrayList();
				// unchanged columns, copied over when the table is rebuilt
				List localList4 = new ArrayList();
				for (String str2 : localSet) {
					if (CommonUtils.contains(localList1, str2)) {
						localList1.remove(str2);
						String str3 = localTableConfig.getColumn(str2).getSqlType();
						String str4 = (String) localMap1.get(str2);
						boolean bool1;
						// LONG and INTEGER count as the same type, so switching between them
						// forces no rebuild.
						if (str4.equalsIgnoreCase(str3))
							bool1 = false;
						else if (str4.equalsIgnoreCase("LONG"))
							bool1 = !str3.equalsIgnoreCase("INTEGER");
						else if (str4.equalsIgnoreCase("INTEGER"))
							bool1 = !str3.equalsIgnoreCase("LONG");
						else
							bool1 = true;
						if (bool1) {
							localList3.add(str2);
							continue;
						}
						localList4.add(str2);
						continue;
					}

					// The id column is always created by buildCreateSql itself. Without this
					// check, an unconfigured id would count as removed and force a rebuild on
					// every migrate.
					if (!isIdColumn(str2))
						localList2.add(str2);
				}

				boolean bool2 = true;
				if ((!localList2.isEmpty()) || (!localList3.isEmpty()) || (!localList1.isEmpty())) {
					if ((localList2.isEmpty()) && (localList3.isEmpty())) {
						// only new columns: add them in place
						String[] arrayOfString2 = buildAddColumnSql(localList1, localTableConfig);
						for (String str7 : arrayOfString2) {
							if (!DbUtils.execSql(str7, paramSQLiteDatabase)) {
								bool2 = false;
								break;
							}
						}
					} else {
						// rebuild the table and copy the unchanged columns over
						String str5 = localTableConfig.getTableName();
						StringBuilder localStringBuilder = new StringBuilder("alter table ");
						localStringBuilder.append(str5).append(" rename to ").append(tempName(str5));
						// Order matters: the rename frees the name for the create, the copy reads
						// from the temp table, and the drop comes last. A failed step skips the
						// rest. The id is copied only if it is a configured, unchanged column;
						// otherwise rows get new ids.
						String[] arrayOfString1 = { localStringBuilder.toString(), buildCreateSql(localTableConfig),
								buildCopySql(localList4, str5), buildDropSql(tempName(str5)) };
						for (String str6 : arrayOfString1) {
							if (!DbUtils.execSql(str6, paramSQLiteDatabase)) {
								bool2 = false;
								break;
							}
						}
					}
				}
				if (!bool2)
					return false;
				// Marks the table as kept so the final loop does not drop it.
				localList.remove(str1);
				continue;
			}
			if (!DbUtils.execSql(buildCreateSql(localTableConfig), paramSQLiteDatabase))
				return false;
		}
		// drop the tables that are no longer configured
		for (String str8 : localList) {
			DbUtils.execSql(buildDropSql(str8), paramSQLiteDatabase);
		}
		return true;
	}

	/**
	 * Builds one statement per column, since SQLite adds one column per ALTER. Example: [a] on
	 * table t gives "alter table t add column a TEXT".
	 */
	private static String[] buildAddColumnSql(Collection<String> paramCollection, TableConfig paramTableConfig) {
		ArrayList localArrayList = new ArrayList();
		String str1 = paramTableConfig.getTableName();
		Iterator localIterator = paramCollection.iterator();
		while (localIterator.hasNext()) {
			String str2 = (String) localIterator.next();
			String str3 = paramTableConfig.getColumn(str2).getSqlType();
			StringBuilder localStringBuilder = new StringBuilder();
			localStringBuilder.append("alter table ").append(str1).append(" add column ")
					.append(str2).append(" ").append(str3);
			localArrayList.add(localStringBuilder.toString());
		}
		return (String[]) localArrayList.toArray(new String[0]);
	}

	/**
	 * Example: "user" becomes "user_temp"; a configured table with that name would collide.
	 */
	private static String tempName(String paramString) {
		return paramString + "_temp";
	}

	/**
	 * Returns null for an empty collection. Example: [a, b] on t gives "insert into t(a, b) select
	 * a, b from t_temp"; both lists use the same order.
	 */
	private static String buildCopySql(Collection<String> paramCollection, String paramString) {
		String localObject = null;
		if (!paramCollection.isEmpty()) {
			boolean bool1 = false;
			StringBuilder localStringBuilder = new StringBuilder();
			localStringBuilder.append("insert into ").append(paramString).append("(");
			Iterator localIterator1 = paramCollection.iterator();
			String str1;
			while (localIterator1.hasNext()) {
				str1 = (String) localIterator1.next();
				if (bool1)
					localStringBuilder.append(", ");
				localStringBuilder.append(str1);
				bool1 = true;
			}
			localStringBuilder.append(") ");
			localStringBuilder.append("select ");
			boolean bool2 = false;
			Iterator localIterator2 = paramCollection.iterator();
			while (localIterator2.hasNext()) {
				String str2 = (String) localIterator2.next();
				if (bool2)
					localStringBuilder.append(", ");
				localStringBuilder.append(str2);
				bool2 = true;
			}
			localStringBuilder.append(" from ").append(tempName(paramString));
			localObject = localStringBuilder.toString();
		}

		return localObject;
	}

	/**
	 * id always comes first as an autoincrement primary key, and configured id or _id columns are
	 * skipped. Example: "create table t (id integer primary key autoincrement, a TEXT)".
	 */
	private static String buildCreateSql(TableConfig paramTableConfig) {
		String str1 = paramTableConfig.getTableName();
		String[] arrayOfString = paramTableConfig.getMemoryColumns();
		StringBuilder localStringBuilder = new StringBuilder("create table ");
		localStringBuilder.append(str1).append(" (");
		localStringBuilder.append("id integer primary key autoincrement");
		for (String str2 : arrayOfString) {
			if (isIdColumn(str2))
				continue;
			localStringBuilder.append(", ");
			localStringBuilder.append(str2).append(" ").append(paramTableConfig.getColumn(str2).getSqlType());
		}
		localStringBuilder.append(")");
		return localStringBuilder.toString();
	}

	/**
	 * Matches "id" and "_id", ignoring case.
	 */
	public static boolean isIdColumn(String paramString) {
		if (("_id".equalsIgnoreCase(paramString)) || ("id".equalsIgnoreCase(paramString))) {
			return true;
		}
		return false;
	}

	/**
	 * "if exists" keeps a missing table from being an error.
	 */
	private static String buildDropSql(String paramString) {
		return "drop table if exists " + paramString;
	}
}
