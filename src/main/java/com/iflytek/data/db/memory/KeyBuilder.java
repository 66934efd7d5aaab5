/*
 * Builds the string keys that DataStore uses for its maps: a class name followed by '_' and the
 * value of each key column from getDatabaseColumns, in that order. One overload reads the values
 * from an entity's fields, and the other parses them from a where clause and its arguments, so the
 * two must produce the same string for a cache hit. A null result means the table is not
 * memory-cached or no key can be formed.
 */
package com.iflytek.data.db.memory;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.TableConfig;
import com.iflytek.data.db.util.DbUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 缓存Key构造工具
 *
 */
public final class KeyBuilder {

	/**
	 * 通过实体对象和表配置信息，构造缓存KEY
	 * @param config      表配置信息
	 * @param item        实体对象
	 * @return            缓存Key
	 */
	public static <T extends BaseEntity> String buildKey(TableConfig config, T item) {
		// Columns id and type with values 5 and a give ClassName_5_a; with no key columns, only a
		// version 2 table gets a key, the bare class name.
		if (config == null || !config.isMemorySupported()) {
			return null;
		}
		String[] colunms = config.getDatabaseColumns();
		if (colunms == null || colunms.length == 0) {
			if (config.getVersion() == 2) {
				return config.getClassName();
			}
			return null;
		}
		Class<?> entityClass = item.getClass();
		int size = colunms.length;
		StringBuilder builder = new StringBuilder();
		// Uses the entity's runtime class name, while the where overload uses
		// config.getClassName(); keys match only when the two are equal.
		builder.append(entityClass.getName());
		for (int i = 0; i < size; i++) {
			String column = colunms[i];
			try {
				builder.append('_');
				Field field = DbUtils.getField(entityClass, config.getColumn(column).getFieldName());
				if (field != null) {
					field.setAccessible(true);
					builder.append(field.get(item));
				} else {
					return null;
				}
			} catch (IllegalAccessException e) {
				return null;
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		return builder.toString();
	}

	/**
	 * 通过查询条件构造缓存Key
	 * @param config      表配置信息
	 * @param args        查询条件中的参数
	 * @return            缓存Key
	 */
	public static String buildKey(TableConfig config, String[] args) {
		if (config == null || !config.isMemorySupported()) {
			return null;
		}
		String[] columns = config.getDatabaseColumns();
		boolean hasColumn = !DbUtils.isEmpty(columns);
		boolean hasArgs = !DbUtils.isEmpty(args);
		if (!hasColumn && !hasArgs) {
			if (config.getVersion() == 2) {
				return config.getClassName();
			}
			return null;
		} else if (!hasColumn || !hasArgs) {
			return null;
		}
		// args[0] is the where clause, and later elements fill its '?' marks in order: {"id=? and
		// type=2", "5"} gives id=5 and type=2.
		String temp = args[0].trim();
		int index = 0;
		int count = 1;
		HashMap<String,String> map = new HashMap<String, String>();
		// 解析形如 "col1=? and col2=value" 的where条件，"?" 依次取后续参数
		while((index = temp.indexOf('=')) > 0) {
			String column = temp.substring(0, index).trim();
			temp = temp.substring(index + 1).trim();
			if (temp.length() == 0) {
				map = null;
				break;
			}
			index = temp.indexOf(' ');
			String arg = null;
			if (index > 0) {
				arg = temp.substring(0, index).trim();
				temp = temp.substring(index + 1).trim();
				index = temp.length();
				// Whatever follows a value must be 'and' plus another condition; any other
				// connector, or a bare trailing 'and', sets map to null and no key is built.
				if (index <= 3) {
					map = null;
					break;
				}
				String sp = temp.substring(0, 3);
				if (!sp.equalsIgnoreCase("and")) {
					map = null;
					break;
				}
				temp = temp.substring(4).trim();
			} else {
				arg = temp;
			}
			if (arg.equals("?")) {
				arg = args[count];
				count++;
			}
			map.put(column, arg);
		}
		// The clause must name exactly the key columns, checked by count here and by name below.
		if (!(map != null && map.size() == columns.length)) {
			return null;
		}
		index = columns.length;
		StringBuilder builder = new StringBuilder();
		builder.append(config.getClassName());
		for (int i = 0; i < index; i++) {
			String column = columns[i];
			if (map.containsKey(column)) {
				builder.append('_');
				builder.append(map.get(column));
			} else {
				return null;
			}
		}
		return builder.toString();
	}
}
