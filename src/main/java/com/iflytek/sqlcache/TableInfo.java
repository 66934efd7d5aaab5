package com.iflytek.sqlcache;

import java.util.HashMap;
import java.util.Map;

/**
 * Live schema of one table, mapping column name to declared type. getColumns returns the map
 * itself, not a copy.
 */
public final class TableInfo {
	private Map<String, String> columns = new HashMap();
	private String name;

	public final void setName(String paramString) {
		this.name = paramString;
	}

	public final void putColumn(String paramString1, String paramString2) {
		this.columns.put(paramString1, paramString2);
	}

	public final Map<String, String> getColumns() {
		return this.columns;
	}
}
