/*
 * Queued update: table is the entity class, values holds the new column values and columns holds
 * the condition strings selecting rows.
 */
package com.iflytek.sqlcache;

import android.content.ContentValues;

final class UpdateOp extends WriteOp {
	public Class<?> table;
	public ContentValues values;
	public String[] columns;
	final WriteQueue ownerQueue;

	private UpdateOp(WriteQueue queue) {
		super(queue, (byte) 0);
		this.ownerQueue = queue;
	}

	UpdateOp(WriteQueue queue, byte unused) {
		this(queue);
	}
}
