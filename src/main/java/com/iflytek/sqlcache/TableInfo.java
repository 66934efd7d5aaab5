/*
 * Holds a table's column names mapped to their SQL types, which TableSchema.migrate compares
 * against the configured columns.
 */
package com.iflytek.sqlcache;

import java.util.HashMap;
import java.util.Map;

public final class TableInfo {
	private Map<String, String> columns = new HashMap();
	private String name;

	public final void setName(String tableName) {
		this.name = tableName;
	}

	public final void putColumn(String column, String type) {
		this.columns.put(column, type);
	}

	public final Map<String, String> getColumns() {
		return this.columns;
	}
}
