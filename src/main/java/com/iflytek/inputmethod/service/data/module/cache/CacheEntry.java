/*
 * Describes one row of cache_table: a data type code, an update time and the content bytes, each
 * mapped to its column by a DbField annotation. The entry keeps the byte array it is given and
 * returns that same array.
 */
package com.iflytek.inputmethod.service.data.module.cache;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;

@DbTable(name="cache_table")
public class CacheEntry extends BaseEntity {

	/**
	 * Can be set but not read back through this class.
	 */
	@DbField(name="data_type")
	private int dataType;
	@DbField(name="update_time")
	private long updateTime;
	@DbField(name="data_content")
	private byte[] dataContent;

	public final void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public final long getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public final byte[] getDataContent() {
		return dataContent;
	}

	public final void setDataContent(byte[] dataContent) {
		this.dataContent = dataContent;
	}
}
