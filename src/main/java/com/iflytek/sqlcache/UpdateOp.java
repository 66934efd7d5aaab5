package com.iflytek.sqlcache;

import android.content.ContentValues;

/**
 * values are the new column values; columns are passed to DbUtils to build the where clause. The
 * table is resolved from the class at flush.
 */
final class UpdateOp extends WriteOp {
	public Class<?> table;
	public ContentValues values;
	public String[] columns;
	final WriteQueue queue4;

	private UpdateOp(WriteQueue paramWriteQueue) {
		super(paramWriteQueue, (byte) 0);
		this.queue4 = paramWriteQueue;
	}

	UpdateOp(WriteQueue paramWriteQueue, byte paramByte) {
		this(paramWriteQueue);
	}
}
