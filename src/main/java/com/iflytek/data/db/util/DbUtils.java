package com.iflytek.data.db.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.data.db.exception.CacheStateException;
import com.iflytek.sqlcache.TableInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Helpers of the database layer. A condition array holds the where clause at index 0 and the
 * values of its "?" placeholders after it.
 */
public final class DbUtils {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static String buildWhereClause(String[] conditions) {
		return isEmpty(conditions) ? null : conditions[0];
	}

	public static String[] buildWhereArgs(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	/** Returns false when the statement fails. */
	public static boolean execSql(String sql, SQLiteDatabase db) {
		try {
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Name of the Cursor getter that reads a column into a field of the given type. */
	public static String getCursorMethodName(Class<?> type) {
		if (type == int.class || type == Integer.class || type == boolean.class || type == Boolean.class) {
			return "getInt";
		} else if (type == long.class || type == Long.class || type == Date.class) {
			return "getLong";
		} else if (type == short.class || type == Short.class) {
			return "getShort";
		} else if (type == float.class || type == Float.class) {
			return "getFloat";
		} else if (type == double.class || type == Double.class) {
			return "getDouble";
		} else if (type == byte[].class) {
			return "getBlob";
		}
		return "getString";
	}

	/** Finds a declared field in the class or its superclasses; null when none has it. */
	public static Field getField(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}

	public static TableInfo getTableInfo(String table, SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			TableInfo info = new TableInfo();
			info.setName(table);
			int name = cursor.getColumnIndexOrThrow("name");
			int type = cursor.getColumnIndexOrThrow("type");
			while (cursor.moveToNext()) {
				info.putColumn(cursor.getString(name), cursor.getString(type));
			}
			return info;
		} catch (Exception e) {
			throw new CacheStateException("read table info failed: " + table);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Names of the tables the application created (sqlite_ and android_metadata left out). */
	public static List<String> getTableNames(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select name from sqlite_master where type = ?", new String[] { "table" });
			List<String> names = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				if (!name.startsWith("sqlite_") && !"android_metadata".equals(name)) {
					names.add(name);
				}
			}
			return names;
		} catch (Exception e) {
			throw new CacheStateException("read table names failed");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Puts the entity's field value under the column; false when the field cannot be read. */
	public static boolean putFieldValue(ContentValues values, Object entity, String fieldName, String column) {
		Field field = getField(entity.getClass(), fieldName);
		if (field == null) {
			return false;
		}
		Object value;
		try {
			field.setAccessible(true);
			value = field.get(entity);
		} catch (Exception e) {
			return false;
		}
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Short) {
			values.put(column, (Short) value);
		} else if (value instanceof Float) {
			values.put(column, (Float) value);
		} else if (value instanceof Double) {
			values.put(column, (Double) value);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value).booleanValue() ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else if (value instanceof byte[]) {
			values.put(column, (byte[]) value);
		} else {
			values.put(column, value.toString());
		}
		return true;
	}
}
