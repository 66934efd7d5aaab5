package com.iflytek.data.db.util;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

/** Small collection and reflection helpers of the SQLite cache. */
public final class CommonUtils {

	public static boolean isEmpty(Collection<?> collection) {
		return DbUtils.isEmpty(collection);
	}

	public static boolean contains(List<String> list, String name) {
		return list != null && list.contains(name);
	}

	public static Field findField(Class<?> clazz, String name) {
		return DbUtils.getField(clazz, name);
	}
}
